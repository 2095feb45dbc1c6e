/*
 * Keeps one manager for the registry file named by the "registryLocation" property. getInstance
 * rereads the property on every call and rebuilds the manager when the path differs. The
 * constructor builds a JAXB context for UabRegistry, then unmarshals the file, or starts an empty
 * registry when the file is absent. Callers change the registry through its live objects, then
 * call generateRegistryFile to write the whole in-memory registry back.
 */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.updates.registry.UabRegistry;

/**
 * The registry manager of the registry file named by the system property "registryLocation".
 * Without that file it holds a new registry, which checks for updates.
 */
public final class UabRegistryManager implements IRegistryManager
{
    /**
     * Replaced whenever the location changes; unsaved in-memory changes of the previous instance
     * are not carried over.
     */
    private static UabRegistryManager instance;
    private final File registryFile;
    private final JAXBContext jaxbContext;
    private final UabRegistry registry;

    private UabRegistryManager(final File registryFile) throws CouldNotGetRegistryManagerException
    {
        this.registryFile = registryFile;
        try
        {
            jaxbContext = JAXBContext.newInstance(UabRegistry.class);
            // The ClassCastException caught below arises when the file's root unmarshals to
            // something other than a UabRegistry.
            registry = registryFile.exists() ? (UabRegistry) jaxbContext.createUnmarshaller().unmarshal(registryFile)
                    : new UabRegistry();
        }
        catch (JAXBException | ClassCastException e)
        {
            throw new CouldNotGetRegistryManagerException("Could not read the registry " + registryFile, e);
        }
    }

    /**
     * Returns the manager of the current registry location, reading the file when it changed.
     */
    public static synchronized UabRegistryManager getInstance() throws CouldNotGetRegistryManagerException
    {
        // Read anew on every call, so pointing the property at another path switches registries.
        final File file = new File(System.getProperty("registryLocation"));
        // File.equals compares path strings, not files on disk; "UABRegistry.xml" and its absolute
        // path count as different, which rereads the file.
        if (instance == null || !instance.registryFile.equals(file))
        {
            instance = new UabRegistryManager(file);
        }
        return instance;
    }

    @Override
    public UabRegistry getUabRegistry()
    {
        return registry;
    }

    @Override
    public List<UabComponent> getUabComponents()
    {
        return registry.getUabComponents();
    }

    @Override
    public synchronized void generateRegistryFile(final boolean checkUpdates) throws JAXBException
    {
        // The flag changes in memory before writing; if marshalling then fails, the in-memory
        // registry keeps the new value.
        registry.getConfig().setCheckUpdates(checkUpdates);
        final Marshaller marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        // Overwrites the whole file with the current in-memory registry.
        marshaller.marshal(registry, registryFile);
    }

    /**
     * Thrown when the registry file cannot be read.
     */
    public static class CouldNotGetRegistryManagerException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public CouldNotGetRegistryManagerException(final String message, final Throwable cause)
        {
            super(message, cause);
        }
    }
}
