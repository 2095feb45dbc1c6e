package research.ch.cern.unicos.wizard;

/**
 * Base of the Bootstrap and of every plugin. The wizard constructed last is the running one.
 */
public abstract class AWizard
{
    private static AWizard wizardManager;

    protected AWizard()
    {
        wizardManager = this;
    }

    /**
     * Returns the running wizard
     */
    public static AWizard getWizardManager()
    {
        return wizardManager;
    }

    public abstract IWizardGUI getWizardGUI();

    public abstract IWizardModel getWizardModel();

    public abstract void start();

    public abstract String getId();

    /**
     * The Implementation-Version of the manifest of the jar holding the plugin, null outside a jar.
     */
    public String getVersionId()
    {
        return getClass().getPackage().getImplementationVersion();
    }
}
