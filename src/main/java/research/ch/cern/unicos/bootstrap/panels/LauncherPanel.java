/*
 * A wizard panel that, each time it is about to show, rebuilds one row per registry component with
 * its artifact id, version and a Launch button. Pressing Launch hands artifactId:version straight
 * to the handler registered for COMPONENT_LAUNCHER_PANEL rather than to the current panel's
 * handler.
 */
package research.ch.cern.unicos.bootstrap.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardController;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.wizard.components.WizardPanel;

/**
 * Lists the installed components, each with a Launch button.
 */
public class LauncherPanel extends WizardPanel
{
    private static final long serialVersionUID = 1L;

    @Inject
    private transient BootstrapWizardController controller;

    private final JPanel list = new JPanel(new GridLayout(0, 1));

    public LauncherPanel()
    {
        setLayout(new BorderLayout());
        add(new JLabel("Installed components:"), BorderLayout.NORTH);
        add(list, BorderLayout.CENTER);
    }

    @Override
    public void aboutToDisplayPanel()
    {
        list.removeAll();
        // Reading the registry at display time also lists components installed since the last
        // visit.
        for (UabComponent component : ComponentManager.registryManager().getUabComponents())
        {
            final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
            row.add(new JLabel(component.getArtifactId() + " " + component.getVersion()));
            final JButton launch = new JButton("Launch");
            // Each row's lambda captures its own component, so for example tool 1.0 sends
            // "tool:1.0".
            launch.addActionListener(e -> controller.handle("COMPONENT_LAUNCHER_PANEL",
                    component.getArtifactId() + ":" + component.getVersion()));
            row.add(launch);
            list.add(row);
        }
        list.revalidate();
    }
}
