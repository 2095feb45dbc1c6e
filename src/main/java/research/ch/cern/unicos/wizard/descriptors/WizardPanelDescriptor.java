/*
 * Pairs a wizard panel with three plain-Object ids: its own, the panel reached by Back, and the
 * panel reached by Next. The GUI uses these ids to pick cards and to enable buttons. A single
 * static GUI reference, set through setWizard, is shared by every descriptor.
 */
package research.ch.cern.unicos.wizard.descriptors;

import research.ch.cern.unicos.wizard.IWizardGUI;
import research.ch.cern.unicos.wizard.components.WizardPanel;

/**
 * Identifies a panel of the wizard and the panels reached from it by Back and Next (null: none).
 */
public class WizardPanelDescriptor
{
    /**
     * Static, so one setWizard call applies to every descriptor, and a later call replaces it for
     * all.
     */
    private static IWizardGUI wizard;
    private final WizardPanel panel;
    /**
     * Null until set; BootstrapWizardGUI calls toString on it when showing the panel.
     */
    private Object panelDescriptorIdentifier;
    private Object backPanelDescriptor;
    private Object nextPanelDescriptor;

    public WizardPanelDescriptor(final WizardPanel panel)
    {
        this.panel = panel;
    }

    public static void setWizard(final IWizardGUI wizardGui)
    {
        wizard = wizardGui;
    }

    public WizardPanel getPanel()
    {
        return panel;
    }

    public Object getPanelDescriptorIdentifier()
    {
        return panelDescriptorIdentifier;
    }

    public void setPanelDescriptorIdentifier(final Object identifier)
    {
        panelDescriptorIdentifier = identifier;
    }

    public Object getBackPanelDescriptor()
    {
        return backPanelDescriptor;
    }

    public void setBackPanelDescriptor(final Object identifier)
    {
        backPanelDescriptor = identifier;
    }

    public Object getNextPanelDescriptor()
    {
        return nextPanelDescriptor;
    }

    public void setNextPanelDescriptor(final Object identifier)
    {
        nextPanelDescriptor = identifier;
    }
}
