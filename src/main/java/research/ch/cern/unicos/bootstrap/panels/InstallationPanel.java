/*
 * A wizard panel that, each time it is about to show, asks the component manager for the
 * installable components with their newest remote versions. It rebuilds one check box per
 * component and names the installed version where there is one. The Install button sends the
 * install action to the controller, which hands it to the current panel's handler; that handler
 * reads the ticked components back through getSelectedComponents.
 */
package research.ch.cern.unicos.bootstrap.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardController;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.wizard.components.WizardPanel;

/**
 * Lists the installable components with their newest and installed versions, to choose and install.
 */
public class InstallationPanel extends WizardPanel
{
    private static final long serialVersionUID = 1L;

    @Inject
    private transient ComponentManager componentManager;

    @Inject
    private transient BootstrapWizardController controller;

    private final JPanel list = new JPanel(new GridLayout(0, 1));
    /**
     * The linked map keeps display order, so the selection comes back in the order the components
     * were listed, which becomes the install order.
     */
    private final Map<JCheckBox, UabComponent> checkBoxes = new LinkedHashMap<>();

    public InstallationPanel()
    {
        setLayout(new BorderLayout());
        add(new JLabel("Choose the components to install:"), BorderLayout.NORTH);
        final JPanel center = new JPanel(new BorderLayout());
        center.add(list, BorderLayout.NORTH);
        final JButton install = new JButton("Install");
        install.setActionCommand("install");
        // The lambda reads controller only when clicked, because field injection fills it after
        // this constructor has run.
        install.addActionListener(e -> controller.actionPerformed(e));
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(install);
        center.add(buttons, BorderLayout.CENTER);
        add(center, BorderLayout.CENTER);
    }

    @Override
    public void aboutToDisplayPanel() throws RepositoryLoaderException
    {
        // The remote is asked first, so a RepositoryLoaderException leaves the previous check
        // boxes in place.
        final List<UabComponent> components = componentManager.getInstallableComponents();
        list.removeAll();
        checkBoxes.clear();
        for (UabComponent component : components)
        {
            final String installedVersion = componentManager.getInstalledVersion(component);
            final JCheckBox checkBox = new JCheckBox(component.getArtifactId() + " " + component.getVersion()
                    + (installedVersion == null ? "" : " (installed: " + installedVersion + ")"));
            checkBoxes.put(checkBox, component);
            list.add(checkBox);
        }
        list.revalidate();
    }

    public List<UabComponent> getSelectedComponents()
    {
        return checkBoxes.entrySet().stream().filter(entry -> entry.getKey().isSelected())
                .map(Map.Entry::getValue).collect(Collectors.toList());
    }
}
