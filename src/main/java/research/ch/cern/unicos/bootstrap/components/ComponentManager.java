package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.eclipse.aether.util.version.GenericVersionScheme;
import org.eclipse.aether.version.InvalidVersionSpecificationException;
import org.eclipse.aether.version.VersionScheme;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.resources.IRepoSys;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.utilities.IRegistryManager;
import research.ch.cern.unicos.utilities.OSUtils;
import research.ch.cern.unicos.utilities.UabRegistryManager;

/**
 * Knows the installable and the installed components, their versions and resource packages, and
 * launches them.
 */
public class ComponentManager {

    private static final Logger LOGGER = Logger.getLogger(ComponentManager.class.getName());

    @Inject
    private LauncherFileNameProvider launcherFileNameProvider;

    private IRepoSys repoSys;
    private String[] installableComponents;

    public IRepoSys getRepoSys() {
        return repoSys;
    }

    public void setRepoSys(IRepoSys repoSys) {
        this.repoSys = repoSys;
    }

    /**
     * @param components comma-separated groupId:artifactId
     */
    public void setInstallableComponents(String components) {
        installableComponents = components.split("\\s*,\\s*");
    }

    /**
     * The registry manager, which the start has already read.
     */
    public static IRegistryManager registryManager() {
        try {
            return UabRegistryManager.getInstance();
        } catch (UabRegistryManager.CouldNotGetRegistryManagerException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the installable components that the remote holds, each with its newest version
     */
    public List<UabComponent> getInstallableComponents() throws RepositoryLoaderException {
        List<UabComponent> components = new ArrayList<>();
        for (String component : installableComponents) {
            String[] ids = component.split(":");
            String newestVersion = repoSys.getNewestVersion(ids[0], ids[1]);
            if (newestVersion != null) {
                components.add(new UabComponent(ids[0], ids[1], newestVersion));
            }
        }
        return components;
    }

    /**
     * @return the installed version of the component, or null
     */
    public String getInstalledVersion(UabComponent component) {
        return registryManager().getUabComponents().stream()
                .filter(installed -> installed.getGroupId().equals(component.getGroupId())
                        && installed.getArtifactId().equals(component.getArtifactId()))
                .map(UabComponent::getVersion).findFirst().orElse(null);
    }

    /**
     * @return the installed components that have a newer version in the remote
     */
    public List<UabComponent> getComponentUpdates() throws RepositoryLoaderException {
        List<UabComponent> updates = new ArrayList<>();
        for (UabComponent installed : registryManager().getUabComponents()) {
            if (isNewer(repoSys.getNewestVersion(installed.getGroupId(), installed.getArtifactId()), installed.getVersion())) {
                updates.add(installed);
            }
        }
        return updates;
    }

    /**
     * @return the installed components whose resource package is in the remote but not unpacked
     */
    public List<UabComponent> getMissingResources() throws RepositoryLoaderException {
        List<UabComponent> missing = new ArrayList<>();
        for (UabComponent installed : registryManager().getUabComponents()) {
            if (!getResourcesFolder(installed).exists() && repoSys.resolveArtifact(getResourcesCoordinates(installed)).isPresent()) {
                missing.add(installed);
            }
        }
        return missing;
    }

    public static String getResourcesCoordinates(UabComponent component) {
        return component.getGroupId() + ":" + component.getArtifactId() + ":zip:resources:" + component.getVersion();
    }

    public static File getResourcesFolder(UabComponent component) {
        return new File(Bootstrap.getUabHome(), "resources" + File.separator + component.getArtifactId() + "-" + component.getVersion());
    }

    /**
     * Runs the launcher of the component; its output goes to the console.
     */
    public void launch(String artifactId, String version) throws IOException {
        String launcher = launcherFileNameProvider.get(artifactId, version);
        ProcessBuilder builder = OSUtils.isWindows() ? new ProcessBuilder("cmd", "/c", launcher) : new ProcessBuilder("sh", launcher);
        Process process = builder.redirectErrorStream(true).start();
        new Thread(() -> {
            try {
                IOUtils.copy(process.getInputStream(), System.out);
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "Lost the output of " + launcher, e);
            }
        }).start();
    }

    /**
     * @return true if version is newer than the other, by Maven's version order; false if either is null
     */
    public static boolean isNewer(String version, String other) {
        if (version == null || other == null) {
            return false;
        }
        try {
            VersionScheme scheme = new GenericVersionScheme();
            return scheme.parseVersion(version).compareTo(scheme.parseVersion(other)) > 0;
        } catch (InvalidVersionSpecificationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
