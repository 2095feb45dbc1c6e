// Stand-in: the plugin of the demo component of the stand-in remote repository (see the README).
package research.ch.cern.unicos.stub;

import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.IWizardGUI;
import research.ch.cern.unicos.wizard.IWizardModel;

/**
 * Stand-in: the plugin of the demo component in the stand-in remote repository (StubRemote).
 * It has no window: start() prints its id, its version and the registry location.
 */
public class DemoPlugin extends AWizard
{
    @Override
    public IWizardGUI getWizardGUI()
    {
        return null;
    }

    @Override
    public IWizardModel getWizardModel()
    {
        return null;
    }

    @Override
    public void start()
    {
        System.out.println(getId() + " " + getVersionId() + " " + System.getProperty("registryLocation"));
    }

    @Override
    public String getId()
    {
        return StubRemote.DEMO;
    }
}
