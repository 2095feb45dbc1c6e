package research.ch.cern.unicos.wizard.components;

import javax.swing.JPanel;

/**
 * A panel of the wizard.
 */
public class WizardPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Called each time before the panel is shown, to load what it displays.
     */
    public void aboutToDisplayPanel() throws Exception
    {
        // Nothing to load by default.
    }
}
