/*
 * Installs the chosen components in turn. For each one it resolves the component with its
 * dependencies through the repository system, tells every injected listener, replaces any registry
 * entry with the same group and artifact ids by the new component, and writes the registry file at
 * once. After the loop, each listener learns that the installation completed. The repository
 * system must be set before install is called.
 */
package research.ch.cern.unicos.bootstrap.installer;

import java.util.List;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.eclipse.aether.artifact.Artifact;
import org.springframework.stereotype.Service;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.resources.IRepoSys;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.utilities.IRegistryManager;

/**
 * Installs components from the remote repository and records them in the registry.
 */
@Service
public class Installer
{
    @Inject
    private List<IInstallationListener> listeners;

    private IRepoSys repoSys;

    public void setRepoSys(final IRepoSys repoSys)
    {
        this.repoSys = repoSys;
    }

    /**
     * Installs the components one by one, each in place of its installed version.
     *
     * @param components the components to install
     * @param progress told of each step
     */
    public void install(final List<UabComponent> components, final Consumer<String> progress)
            throws InstallationException, RepositoryLoaderException
    {
        final IRegistryManager registryManager = ComponentManager.registryManager();
        for (UabComponent component : components)
        {
            progress.accept("Resolving " + component + " and its dependencies");
            // A failure here or in a listener ends the loop before the registry changes for this
            // component; components earlier in the list stay recorded, as their file was already
            // written.
            final Artifact artifact = repoSys.resolveDependencies(component.toString());
            progress.accept("Installing " + component);
            final IComponentInstalledEvent event = new IComponentInstalledEvent()
            {
                @Override
                public IRepoSys getRepoSys()
                {
                    return repoSys;
                }

                @Override
                public Artifact getArtifact()
                {
                    return artifact;
                }
            };
            for (IInstallationListener listener : listeners)
            {
                listener.componentInstalled(event);
            }
            // Removing by group and artifact id, whatever the version, leaves exactly one entry
            // for this component, so an update replaces the old version instead of sitting beside
            // it.
            registryManager.getUabComponents().removeIf(installed -> installed.getGroupId().equals(component.getGroupId())
                    && installed.getArtifactId().equals(component.getArtifactId()));
            registryManager.getUabComponents().add(component);
            try
            {
                // The file is rewritten after each component, keeping the check-updates setting
                // the registry already holds; a JAXB failure becomes an InstallationException.
                registryManager.generateRegistryFile(registryManager.getUabRegistry().getConfig().isCheckUpdates());
            }
            catch (JAXBException e)
            {
                throw new InstallationException("Could not write the registry: " + e);
            }
            progress.accept(component + " installed");
        }
        // Reached only when every component in the list succeeded.
        listeners.forEach(IInstallationListener::installationCompleted);
    }
}
