/*
 * Central controller of the Bootstrap wizard. init fills the model with the newest Bootstrap
 * version, the installed components that have newer versions, and those missing resource packages,
 * all queried through the component manager's repository system. Button actions are routed by
 * panel id to handlers registered beforehand, taken either from the current panel's descriptor or
 * from an explicit id. updateBootstrap and updateResources read what init stored, unpack zip
 * artifacts through the shared unpack step and report on the progress panel.
 */
package research.ch.cern.unicos.bootstrap.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipFile;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.aether.artifact.Artifact;
import org.springframework.stereotype.Service;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.bootstrap.components.JavaPathForBootstrapArtifact;
import research.ch.cern.unicos.bootstrap.components.ZipFileExtractor;
import research.ch.cern.unicos.bootstrap.handlers.IPanelHandler;
import research.ch.cern.unicos.bootstrap.panels.MessagePanel;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.updates.registry.UabComponent;

/**
 * Loads the available updates, hands the actions of each panel to its handler and runs the updates.
 */
@Service
public class BootstrapWizardController implements ActionListener
{
    private static final Logger LOGGER = Logger.getLogger(BootstrapWizardController.class.getName());

    public static final String BOOTSTRAP_GROUP_ID = "research.ch.cern.unicos";

    @Inject
    private BootstrapWizardModel model;

    @Inject
    private ComponentManager componentManager;

    @Inject
    private ZipFileExtractor zipFileExtractor;

    @Inject
    private JavaPathForBootstrapArtifact javaPathForBootstrapArtifact;

    @Inject
    @Named("progressPanel")
    private MessagePanel progressPanel;

    /**
     * Keyed by panel descriptor identifier; every id passed to handle must have a registered
     * handler, or the lookup returns null.
     */
    private final Map<Object, IPanelHandler> panelHandlers = new HashMap<>();
    /**
     * Set through setWizardGUI before any action arrives; actionPerformed and the update methods
     * use it.
     */
    private BootstrapWizardGUI wizardGui;

    void setWizardGUI(final BootstrapWizardGUI gui)
    {
        wizardGui = gui;
    }

    /**
     * Asks the remote repository for the newest Bootstrap, the newest versions of the installed
     * components and their missing resource packages. Unreachable, it gives no updates.
     */
    public void init()
    {
        try
        {
            // The three queries run in order, so when one fails the later ones are skipped and the
            // model keeps whatever the earlier ones set.
            model.setNewestBootstrapVersion(componentManager.getRepoSys().getNewestVersion(BOOTSTRAP_GROUP_ID, Bootstrap.BOOTSTRAP_PLUGIN_ID));
            model.setComponentUpdates(componentManager.getComponentUpdates());
            model.setMissingResources(componentManager.getMissingResources());
        }
        catch (RepositoryLoaderException e)
        {
            LOGGER.log(Level.WARNING, "No updates: " + e.getMessage());
        }
    }

    public void registerPanelHandler(final Object panelId, final IPanelHandler handler)
    {
        panelHandlers.put(panelId, handler);
    }

    /**
     * Hands the action of a button to the handler of the current panel.
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // The current panel decides which handler gets the action, so the same command, such as
        // next, can mean different things on different panels.
        handle(wizardGui.getCurrentPanelDescriptor().getPanelDescriptorIdentifier(), e.getActionCommand());
    }

    public void handle(final Object panelId, final String action)
    {
        panelHandlers.get(panelId).handle(action);
    }

    /**
     * Resolves a zip artifact and unpacks it into the folder.
     */
    private Artifact unpack(final String coordinates, final Path folder) throws RepositoryLoaderException, IOException
    {
        // A missing artifact becomes an IOException, so callers treat it like a failed extraction.
        final Artifact artifact = componentManager.getRepoSys().resolveArtifact(coordinates)
                .orElseThrow(() -> new IOException("The remote repository does not hold " + coordinates));
        // The folder and its parents are created first, so the extractor gets an existing folder.
        Files.createDirectories(folder);
        // try-with-resources closes the zip even when extraction fails.
        try (ZipFile zipFile = new ZipFile(artifact.getFile()))
        {
            zipFileExtractor.extract(zipFile, folder);
        }
        return artifact;
    }

    /**
     * Unpacks the newest Bootstrap distribution into the UAB home, starts it and ends this one.
     */
    public void updateBootstrap()
    {
        final String version = model.getNewestBootstrapVersion();
        // For example, version 2.0 gives the folder <home>/<plugin id>-2.0 and the jar <plugin
        // id>-2.0.jar inside it.
        final String name = Bootstrap.BOOTSTRAP_PLUGIN_ID + "-" + version;
        final Path folder = new File(Bootstrap.getUabHome(), name).toPath();
        try
        {
            progressPanel.addLine("Downloading the UAB Bootstrap " + version);
            final Artifact distribution = unpack(BOOTSTRAP_GROUP_ID + ":" + Bootstrap.BOOTSTRAP_PLUGIN_ID + ":zip:" + version, folder);
            final File java = new File(javaPathForBootstrapArtifact.javaPath(distribution), "java");
            // java.util.zip keeps no Unix permissions, so the unpacked java is marked executable
            // before it runs.
            java.setExecutable(true);
            progressPanel.addLine("Starting the UAB Bootstrap " + version);
            // The new Bootstrap inherits this console and gets the same UAB home; this process
            // does not wait for it.
            new ProcessBuilder(java.getPath(), "-jar", folder.resolve(name + ".jar").toString(),
                    "-UABHome=" + Bootstrap.getUabHome()).inheritIO().start();
        }
        catch (RepositoryLoaderException | IOException e)
        {
            wizardGui.showError("Could not update the UAB Bootstrap: " + e.getMessage());
            wizardGui.setCurrentPanel("LAUNCHER_PANEL");
            return;
        }
        // Exits only after the new process has started; on failure the method has already
        // returned, leaving the launcher panel shown.
        System.exit(0);
    }

    /**
     * Unpacks the missing resource packages, then shows the launcher panel.
     */
    public void updateResources()
    {
        for (UabComponent component : model.getMissingResources())
        {
            progressPanel.addLine("Unpacking the resources of " + component);
            try
            {
                // A failure is shown and the loop goes on, so one bad package does not block the
                // others.
                unpack(ComponentManager.getResourcesCoordinates(component), ComponentManager.getResourcesFolder(component).toPath());
            }
            catch (RepositoryLoaderException | IOException e)
            {
                wizardGui.showError("Could not update the resources of " + component + ": " + e.getMessage());
            }
        }
        wizardGui.setCurrentPanel("LAUNCHER_PANEL");
    }
}
