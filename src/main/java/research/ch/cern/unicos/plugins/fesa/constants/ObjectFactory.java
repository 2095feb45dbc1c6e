package research.ch.cern.unicos.plugins.fesa.constants;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java content class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: research.ch.cern.unicos.plugins.fesa.constants
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ChannelsConstants }
     * 
     */
    public ChannelsConstants createChannelsConstants() {
        // Each call returns a distinct new object; no instance is cached or shared between calls.
        return new ChannelsConstants();
    }

    /**
     * Create an instance of {@link ModulesConstants }
     * 
     */
    public ModulesConstants createModulesConstants() {
        return new ModulesConstants();
    }

    /**
     * Create an instance of {@link CratesConstants }
     * 
     */
    public CratesConstants createCratesConstants() {
        return new CratesConstants();
    }

    /**
     * Create an instance of {@link ChannelsConstants.Channel }
     * 
     */
    public ChannelsConstants.Channel createChannelsConstantsChannel() {
        // Channel, Module and Crate are nested in their Constants classes, so the outer class name
        // is prefixed in each method name.
        return new ChannelsConstants.Channel();
    }

    /**
     * Create an instance of {@link ModulesConstants.Module }
     * 
     */
    public ModulesConstants.Module createModulesConstantsModule() {
        return new ModulesConstants.Module();
    }

    /**
     * Create an instance of {@link CratesConstants.Crate }
     * 
     */
    public CratesConstants.Crate createCratesConstantsCrate() {
        return new CratesConstants.Crate();
    }

}
