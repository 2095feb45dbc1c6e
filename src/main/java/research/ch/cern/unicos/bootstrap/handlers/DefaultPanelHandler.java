/*
 * Moves the wizard backward or forward to the panel ids that the current panel's descriptor names;
 * subclasses reuse it for navigation and add their own actions.
 */
package research.ch.cern.unicos.bootstrap.handlers;

import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardGUI;
import research.ch.cern.unicos.wizard.descriptors.WizardPanelDescriptor;

/**
 * Back and Next go to the panels that the descriptor of the current panel names.
 */
public class DefaultPanelHandler implements IPanelHandler
{
    protected final BootstrapWizardGUI wizardGui;

    public DefaultPanelHandler(final BootstrapWizardGUI wizardGui)
    {
        this.wizardGui = wizardGui;
    }

    @Override
    public void handle(final String action)
    {
        final WizardPanelDescriptor descriptor = wizardGui.getCurrentPanelDescriptor();
        // Any action other than back or next is ignored, and calling equals on the constant keeps
        // a null action harmless.
        if ("back".equals(action))
        {
            wizardGui.setCurrentPanel(descriptor.getBackPanelDescriptor());
        }
        else if ("next".equals(action))
        {
            wizardGui.setCurrentPanel(descriptor.getNextPanelDescriptor());
        }
    }
}
