/*
 * Prepares the runtime and launcher for each installed component. It first unpacks the component's
 * first uab-jre dependency that has a classifier into the UAB home's bin folder. It then resolves
 * the Java bin path, taken from the first uab-jre artifact or else from the current bootstrap
 * version. On Linux it marks that path's java binary executable, and finally writes the launcher
 * with the component's classpath.
 */
package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.bootstrap.installer.IComponentInstalledEvent;
import research.ch.cern.unicos.bootstrap.installer.IInstallationListener;
import research.ch.cern.unicos.bootstrap.installer.InstallationException;
import research.ch.cern.unicos.utilities.OSUtils;

/**
 * Component to be notified when the installation of a component is done.
 * 
 *
 */
@Service
public class LauncherFileWriterInstallationListener implements IInstallationListener {

    @Inject
    private LauncherFileNameProvider fileNameProvider;

    @Inject
    private JreExtractor jreExtractor;

    @Inject
    private JavaPathCalculator javaPathCalculator;

    @Inject
    private LauncherFileWriter launcherFileWriter;

    private static final Logger LOGGER = Logger.getLogger(LauncherFileWriterInstallationListener.class.getName());

    @Override
    public void installationCompleted() {
        // Nothing to do.
    }

    @Override
    public void componentInstalled(IComponentInstalledEvent e) throws InstallationException {

        try {
            jreExtractor.extract(e.getRepoSys(), Paths.get(Bootstrap.getUabHome(), "bin"));

            String javaPath = javaPathCalculator.javaPath(e.getRepoSys());
            // Switch JAVA executable if exists to be 'executable'
            setExecutable(javaPath + File.separator + "java");
            launcherFileWriter.createFile(e.getArtifact(), e.getRepoSys().getClassPath(), javaPath);
        } catch (IOException e1) {
            LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
            // Logs any I/O failure with its stack trace, then rethrows it as InstallationException
            // carrying only the message.
            throw new InstallationException(e1.getMessage());
        }
    }

    private void setExecutable(String file) {

        // The boolean result of setExecutable is ignored, so a missing java file goes unnoticed.
        if (OSUtils.isLinux()) {
            new File(file).setExecutable(true);
        }
    }
}
