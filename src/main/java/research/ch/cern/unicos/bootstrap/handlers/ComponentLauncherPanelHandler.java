/*
 * Splits an action of the form artifactId:version and asks the component manager to run that
 * component's launcher, showing an error on the wizard when the launcher process cannot start.
 */
package research.ch.cern.unicos.bootstrap.handlers;

import java.io.IOException;

import javax.inject.Inject;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardGUI;

/**
 * Launches the component named by the action, "artifactId:version".
 */
public class ComponentLauncherPanelHandler implements IPanelHandler
{
    private final BootstrapWizardGUI wizardGui;

    @Inject
    private ComponentManager componentManager;

    public ComponentLauncherPanelHandler(final BootstrapWizardGUI wizardGui)
    {
        this.wizardGui = wizardGui;
    }

    @Override
    public void handle(final String action)
    {
        // The action must hold a colon: "tool:1.0" gives artifact tool and version 1.0.
        final String[] component = action.split(":");
        try
        {
            componentManager.launch(component[0], component[1]);
        }
        catch (IOException e)
        {
            wizardGui.showError("Could not launch " + action + ": " + e.getMessage());
        }
    }
}
