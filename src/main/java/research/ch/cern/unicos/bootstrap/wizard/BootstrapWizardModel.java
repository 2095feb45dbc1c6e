package research.ch.cern.unicos.bootstrap.wizard;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.IWizardModel;

/**
 * State of the Bootstrap wizard: its mode and the updates that the controller found at start.
 */
@Service
public class BootstrapWizardModel implements IWizardModel
{
    /**
     * LAUNCHER launches the installed components, INSTALLER installs the first ones.
     */
    public enum BootstrapWizardMode
    {
        LAUNCHER, INSTALLER
    }

    private BootstrapWizardMode bootstrapMode;
    private String newestBootstrapVersion;
    private List<UabComponent> componentUpdates = Collections.emptyList();
    private List<UabComponent> missingResources = Collections.emptyList();

    public void setBootstrapMode(final BootstrapWizardMode mode)
    {
        bootstrapMode = mode;
    }

    public String getNewestBootstrapVersion()
    {
        return newestBootstrapVersion;
    }

    public void setNewestBootstrapVersion(final String version)
    {
        newestBootstrapVersion = version;
    }

    public void setComponentUpdates(final List<UabComponent> components)
    {
        componentUpdates = components;
    }

    public List<UabComponent> getMissingResources()
    {
        return missingResources;
    }

    public void setMissingResources(final List<UabComponent> components)
    {
        missingResources = components;
    }

    /**
     * The checkUpdates flag of the registry.
     */
    public boolean isCheckUpdates()
    {
        return ComponentManager.registryManager().getUabRegistry().getConfig().isCheckUpdates();
    }

    /**
     * True if the remote holds a newer Bootstrap than the running one.
     */
    public boolean areBootstrapUpdatesAvailable()
    {
        return ComponentManager.isNewer(newestBootstrapVersion, AWizard.getWizardManager().getVersionId());
    }

    public boolean areComponentUpdatesAvailable()
    {
        return !componentUpdates.isEmpty();
    }

    public boolean areResourceUpdatesAvailable()
    {
        return !missingResources.isEmpty();
    }
}
