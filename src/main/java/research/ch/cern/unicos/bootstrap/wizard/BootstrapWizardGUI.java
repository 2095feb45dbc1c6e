/*
 * Builds a Swing frame whose centre is a CardLayout deck of registered panels and whose bottom row
 * holds Back and Next buttons, wired to the controller with the action commands "back" and "next".
 * Each panel is registered under an id whose toString names its card. setCurrentPanel looks up the
 * descriptor and lets the panel load itself. show then records it as current, enables each button
 * only when the descriptor names a back or next panel, and flips the card. A repository failure
 * while loading diverts to the panel registered as "CONNECTION_ERROR_PANEL" instead.
 */
package research.ch.cern.unicos.bootstrap.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import research.ch.cern.unicos.bootstrap.panels.MessagePanel;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.wizard.IWizardGUI;
import research.ch.cern.unicos.wizard.descriptors.WizardPanelDescriptor;

/**
 * The window of the Bootstrap: one panel at a time, with Back and Next.
 */
public class BootstrapWizardGUI implements IWizardGUI
{
    private static final Logger LOGGER = Logger.getLogger(BootstrapWizardGUI.class.getName());

    private static final String CONNECTION_ERROR_PANEL = "CONNECTION_ERROR_PANEL";

    private final JFrame frame = new JFrame();
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private final JButton backButton = new JButton("Back");
    private final JButton nextButton = new JButton("Next");
    /**
     * Keyed by the ids given to registerWizardPanel; show() flips cards by the descriptor's own
     * identifier, so that identifier's toString must equal the registration id's toString.
     */
    private final Map<Object, WizardPanelDescriptor> descriptors = new HashMap<>();
    private final BootstrapWizardController controller;
    /**
     * Null until the first panel is shown; setCurrentPanel reads that null as "no panel to go back
     * to".
     */
    private WizardPanelDescriptor currentDescriptor;

    /**
     * @param model the model of the wizard
     * @param controller receives the actions of the buttons
     */
    public BootstrapWizardGUI(final BootstrapWizardModel model, final BootstrapWizardController controller)
    {
        this.controller = controller;
        backButton.setActionCommand("back");
        backButton.addActionListener(controller);
        nextButton.setActionCommand("next");
        nextButton.addActionListener(controller);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        frame.getContentPane().add(cardPanel, BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Runs last, after both buttons already forward their actions to the controller, so the
        // controller receives a fully built window.
        controller.setWizardGUI(this);
    }

    public void setTitle(final String title)
    {
        frame.setTitle(title);
    }

    public void registerWizardPanel(final Object id, final WizardPanelDescriptor descriptor)
    {
        descriptors.put(id, descriptor);
        cardPanel.add(descriptor.getPanel(), id.toString());
    }

    public WizardPanelDescriptor getCurrentPanelDescriptor()
    {
        return currentDescriptor;
    }

    /**
     * Loads the panel and shows it; a panel that cannot reach the remote repository gives the
     * connection error panel instead.
     */
    public void setCurrentPanel(final Object id)
    {
        final WizardPanelDescriptor descriptor = descriptors.get(id);
        try
        {
            // The panel loads before the card flips, so if loading fails the previously shown card
            // stays visible.
            descriptor.getPanel().aboutToDisplayPanel();
        }
        catch (RepositoryLoaderException e)
        {
            // The error panel's Back returns to the panel that was showing; on the very first
            // panel this passes null, and show() then disables Back.
            showConnectionError(e, currentDescriptor == null ? null : currentDescriptor.getPanelDescriptorIdentifier());
            return;
        }
        catch (Exception e)
        {
            // Any other failure is logged and reported in a dialog, but there is no return, so the
            // panel is still shown with whatever it managed to load.
            LOGGER.log(Level.SEVERE, "Exception loading the panel " + id, e);
            showError("Exception loading the panel " + id + ": " + e.getMessage());
        }
        show(descriptor);
    }

    private void show(final WizardPanelDescriptor descriptor)
    {
        currentDescriptor = descriptor;
        backButton.setEnabled(descriptor.getBackPanelDescriptor() != null);
        nextButton.setEnabled(descriptor.getNextPanelDescriptor() != null);
        // Card names were set from id.toString() at registration, so this finds the card only when
        // the identifier matches that id.
        cardLayout.show(cardPanel, descriptor.getPanelDescriptorIdentifier().toString());
    }

    /**
     * Shows the connection error panel, whose Back goes to the given panel.
     */
    public void showConnectionError(final RepositoryLoaderException e, final Object backPanelId)
    {
        LOGGER.log(Level.WARNING, e.getMessage(), e);
        final WizardPanelDescriptor descriptor = descriptors.get(CONNECTION_ERROR_PANEL);
        ((MessagePanel) descriptor.getPanel()).setText("The remote repository cannot be reached.\n\n" + e.getMessage());
        // Only the Back target is rewritten, on every call; the Next target keeps its registered
        // value.
        descriptor.setBackPanelDescriptor(backPanelId);
        show(descriptor);
    }

    public void showError(final String message)
    {
        LOGGER.severe(message);
        // The dialog is modal, so this call blocks the calling thread until the user dismisses it.
        JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows the window; it does not wait for it to close.
     */
    public void showDialog()
    {
        // Because of EXIT_ON_CLOSE, closing this window ends the JVM.
        frame.setVisible(true);
    }

    public BootstrapWizardController getWizardController()
    {
        return controller;
    }

    @Override
    public JFrame getFrame()
    {
        return frame;
    }
}
