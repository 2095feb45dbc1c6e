package research.ch.cern.unicos.updates.registry;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the UAB registry: its configuration and the installed components.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "config", "uabComponents" })
@XmlRootElement(name = "UABRegistry")
public class UabRegistry {

    @XmlElement(name = "Config")
    protected Config config;
    @XmlElement(name = "UabComponent")
    protected List<UabComponent> uabComponents;

    /**
     * Never null: a registry without a Config element gets the default one.
     */
    public Config getConfig() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    /**
     * Gets the live list of the installed components, never null.
     */
    public List<UabComponent> getUabComponents() {
        if (uabComponents == null) {
            uabComponents = new ArrayList<UabComponent>();
        }
        return this.uabComponents;
    }
}
