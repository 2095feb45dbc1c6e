/*
 * Handles the installation panel: install takes the ticked components, switches to the progress
 * panel and installs them on a new thread, while every other action falls through to back and next
 * navigation. When installing ends, the event thread shows the launcher panel; on a repository
 * failure it shows a connection error leading back to the installation panel; on an installation
 * failure it shows an error and returns to the installation panel.
 */
package research.ch.cern.unicos.bootstrap.handlers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.SwingUtilities;

import research.ch.cern.unicos.bootstrap.installer.InstallationException;
import research.ch.cern.unicos.bootstrap.installer.Installer;
import research.ch.cern.unicos.bootstrap.panels.InstallationPanel;
import research.ch.cern.unicos.bootstrap.panels.MessagePanel;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardGUI;
import research.ch.cern.unicos.updates.registry.UabComponent;

/**
 * Install installs the chosen components on the progress panel, then shows the launcher panel.
 */
public class InstallationPanelHandler extends DefaultPanelHandler
{
    @Inject
    private Installer installer;

    @Inject
    private InstallationPanel installationPanel;

    @Inject
    @Named("progressPanel")
    private MessagePanel progressPanel;

    public InstallationPanelHandler(final BootstrapWizardGUI wizardGui)
    {
        super(wizardGui);
    }

    @Override
    public void handle(final String action)
    {
        if (!"install".equals(action))
        {
            super.handle(action);
            return;
        }
        // The selection is read here, on the calling thread, so the worker only gets the resulting
        // list and never touches the check boxes.
        final List<UabComponent> components = installationPanel.getSelectedComponents();
        wizardGui.setCurrentPanel("PROGRESS_PANEL");
        // Installing off the event thread keeps the progress panel repainting; every GUI change
        // from the worker goes through invokeLater.
        new Thread(() -> {
            try
            {
                installer.install(components, progressPanel::addLine);
                SwingUtilities.invokeLater(() -> wizardGui.setCurrentPanel("LAUNCHER_PANEL"));
            }
            catch (RepositoryLoaderException e)
            {
                SwingUtilities.invokeLater(() -> wizardGui.showConnectionError(e, "INSTALLATION_PANEL"));
            }
            catch (InstallationException e)
            {
                SwingUtilities.invokeLater(() -> {
                    wizardGui.showError("Installation failed: " + e.getMessage());
                    wizardGui.setCurrentPanel("INSTALLATION_PANEL");
                });
            }
        }).start();
    }
}
