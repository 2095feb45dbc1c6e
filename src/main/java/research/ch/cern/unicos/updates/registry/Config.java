/*
 * Binds the Config element's two boolean attributes through direct field access. An attribute
 * absent from the XML leaves the field's initial value in place, so checkUpdates defaults to true
 * and launchersUpdated to false.
 */
package research.ch.cern.unicos.updates.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Configuration of the registry. An absent attribute keeps its default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Config {

    /**
     * With field access, JAXB assigns only attributes that are present, so this initializer is the
     * default when checkUpdates is missing.
     */
    @XmlAttribute(name = "checkUpdates")
    protected boolean checkUpdates = true;
    @XmlAttribute(name = "launchersUpdated")
    protected boolean launchersUpdated;

    public boolean isCheckUpdates() {
        return checkUpdates;
    }

    public void setCheckUpdates(boolean value) {
        this.checkUpdates = value;
    }

    public boolean isLaunchersUpdated() {
        return launchersUpdated;
    }

    public void setLaunchersUpdated(boolean value) {
        this.launchersUpdated = value;
    }
}
