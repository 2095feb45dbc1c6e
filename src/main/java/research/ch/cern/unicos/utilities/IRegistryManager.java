package research.ch.cern.unicos.utilities;

import java.util.List;

import javax.xml.bind.JAXBException;

import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.updates.registry.UabRegistry;

/**
 * Reads and writes the UAB registry.
 */
public interface IRegistryManager
{
    UabRegistry getUabRegistry();

    /**
     * The live list of the installed components.
     */
    List<UabComponent> getUabComponents();

    /**
     * Sets the checkUpdates flag and writes the registry file.
     */
    void generateRegistryFile(boolean checkUpdates) throws JAXBException;
}
