/*
 * Regenerates the launcher of every registered UAB component once. It uses the Java path from the
 * current-bootstrap-version provider and each component's jar in the repository's
 * group/artifact/version layout. A flag in the registry config records that this was done; when
 * the flag is already set, update does nothing. Failures for one component are logged and skipped,
 * so the loop goes on with the rest.
 */
package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.updates.registry.Config;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.utilities.IRegistryManager;

/**
 * Component responsible for generating / updating the launchers.
 * 
 *
 */
public class LaunchersUpdater {

    private static final Logger LOGGER = Logger.getLogger(LaunchersUpdater.class.getName());

    private final IRegistryManager registryManager;
    private final LauncherFileWriter launcherFileWriter;
    private final JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion;

    /**
     * Creates a new Launcher updater.
     * 
     * @param registryManager
     *            the component responsible for managing the register.
     * @param launcherFileWriter
     *            the component responsible for writing the launcher files.
     * @param javaPathForCurrentBootstrapVersion
     *            the generator of the java path for the current bootstrap version.
     */
    public LaunchersUpdater(IRegistryManager registryManager,
            LauncherFileWriter launcherFileWriter,
            JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion) {

        this.registryManager = registryManager;
        this.launcherFileWriter = launcherFileWriter;
        this.javaPathForCurrentBootstrapVersion = javaPathForCurrentBootstrapVersion;
    }

    /**
     * Updates all launcher files if it has not been done previously
     */
    public void update() {

        // The same Config instance is changed inside the loop below.
        Config registryConfig = registryManager.getUabRegistry().getConfig();

        if (!registryConfig.isLaunchersUpdated()) {

            registryManager.getUabComponents().forEach(uabComponent -> {

                try {
                    // Uses the variant without a classpath, so existing -cp jars are kept and only
                    // the script is rewritten.
                    launcherFileWriter.createFile(uabComponent.getArtifactId(),
                            uabComponent.getVersion(),
                            jarFileFor(uabComponent),
                            javaPathForCurrentBootstrapVersion.javaPath());

                    // The flag is set and the registry regenerated after each success, so one
                    // success marks the run done even if other components failed.
                    registryConfig.setLaunchersUpdated(true);
                    registryManager.generateRegistryFile(registryConfig.isCheckUpdates());
                } catch (IOException | JAXBException e) {
                    // Logs group:artifact:version, then moves on to the next component.
                    LOGGER.log(Level.SEVERE, "Couldn't update launcher for " +
                            uabComponent.getGroupId() +
                            ":" +
                            uabComponent.getArtifactId() +
                            ":" +
                            uabComponent.getVersion(), e);
                }
            });
        }
    }

    private File jarFileFor(UabComponent uabComponent) {

        // Example: group com.x, artifact app, version 2.1 gives <repo>/com/x/app/2.1/app-2.1.jar.
        return new File(Bootstrap.getLocalRepository() +
                File.separator +
                uabComponent.getGroupId().replace('.', File.separatorChar) +
                File.separator +
                uabComponent.getArtifactId() +
                File.separator +
                uabComponent.getVersion() +
                File.separator +
                uabComponent.getArtifactId() +
                "-" +
                uabComponent.getVersion() +
                ".jar");
    }
}
