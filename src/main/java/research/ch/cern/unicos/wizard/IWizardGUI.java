/*
 * Gives other code access to a wizard's top-level window.
 */
package research.ch.cern.unicos.wizard;

import javax.swing.JFrame;

public interface IWizardGUI
{
    JFrame getFrame();
}
