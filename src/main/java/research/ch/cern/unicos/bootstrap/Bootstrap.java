/*
 * Starts the UAB Bootstrap desktop wizard. main reads the home folder and snapshot flag from the
 * command line, and the constructor derives static install paths from that home, sets the look and
 * feel, shows the splash screen and resets logging. run then builds a parent and a child Spring
 * context and takes the repository, installer, model, controller, GUI and panel beans from them.
 * It registers each panel with its handler, picks the starting mode from the registry and
 * available updates, and shows the dialog. The static paths must be set before run, because
 * BootstrapConfiguration reads them through the static getters when it builds launcher beans.
 */
package research.ch.cern.unicos.bootstrap;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;
import research.ch.cern.unicos.bootstrap.components.LaunchersUpdater;
import research.ch.cern.unicos.bootstrap.handlers.IPanelHandler;
import research.ch.cern.unicos.bootstrap.installer.Installer;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;
import research.ch.cern.unicos.bootstrap.stats.UsageStats;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardController;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardGUI;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardModel;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardModel.BootstrapWizardMode;
import research.ch.cern.unicos.gui.SplashScreen;
import research.ch.cern.unicos.resources.IRepoSys;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.userreport.LoggerConfig;
import research.ch.cern.unicos.utilities.IRegistryManager;
import research.ch.cern.unicos.utilities.UabRegistryManager;
import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.IWizardGUI;
import research.ch.cern.unicos.wizard.IWizardModel;
import research.ch.cern.unicos.wizard.components.WizardPanel;
import research.ch.cern.unicos.wizard.descriptors.WizardPanelDescriptor;

/**
 * This is the main class of the Bootstrap. It initializes the wizard
 * and loads the proper panels. Using the UABRegistry and the configuration files
 * it is able to start the Maven repository, determine if there is any new update available,
 * configure the starter of each installed component and manage the UABResources.
 *
 */
public class Bootstrap extends AWizard
{
    /** Logger */
    private static final Logger LOGGER = Logger.getLogger(Bootstrap.class.getName());
    
    /**
     * Identifier returned by getId.
     */
    public static final String BOOTSTRAP_PLUGIN_ID = "uab-bootstrap";

    public static final String REGISTRY_CONTEXT_PATH = "research.ch.cern.unicos.bootstrap.registry";

    public static final String SEARCH_RESULTS_CONTEXT_PATH = "research.ch.cern.unicos.bootstrap.nexus.search";

    public static final String RESOURCES_CONTEXT_PATH = "research.ch.cern.unicos.bootstrap.resources";

    public static final String SEARCH_RESULTS_NAMESPACE_URI =
            "http://www.search.nexus.bootstrap.unicos.cern.ch.research";
    
    public static final String REGISTRY_NAMESPACE_URI = "http://www.registry.bootstrap.unicos.cern.ch.research"; 
    
    public static final String RESOURCES_NAMESPACE_URI =
        "http://www.resources.bootstrap.unicos.cern.ch.research";
    
    /**
     * Classpath location of the child Spring context; initializeWizard gives it the context from
     * spring/application-context.xml as its parent.
     */
    private static final String APP_CONTEXT = "spring/bootstrap-context.xml";
    /**
     * The static paths below are set once by the constructor and read through static getters, so
     * other classes can reach them without holding a Bootstrap instance.
     */
    private static String uabHome;
    private static String localRepository;
    private static String registryFileLocation;
    /**
     * Set only by main when it sees -snapshot or -s, and false otherwise; exposed through
     * showSnapshots.
     */
    private static boolean snapshots;
    private static String componentPanelsLocation;
    private static String componentImageLocation;
    private BootstrapWizardGUI wizardGui;
    private IRegistryManager registryManager;
    private BootstrapWizardModel model;
    private BootstrapWizardController controller;
    /**
     * Kept as a field so the finally block of run can close it and its parent.
     */
    private AbstractXmlApplicationContext context;

    /**
     * Constructor. Initializes the boostrap by loading properties and initializing some components.
     * @param home base folder of the UAB Bootstrap installation
     */
    public Bootstrap(final String home)
    {
        try
        {
            // Each path below is the home folder plus a fixed child name, e.g. home /opt/uab with
            // a '/' separator gives /opt/uab/repository and /opt/uab/UABRegistry.xml.
            setUabHome(home);
            setLocalRepository(home + File.separator + "repository");
            setRegistryFileLocation(home + File.separator + "UABRegistry.xml");
            setComponentPanelsLocation(home + File.separator + "panels");
            setComponentImageLocation(home + File.separator + "icons");
            // Publishes the registry path as the system property registryLocation before run
            // creates any Spring context.
            System.setProperty("registryLocation", registryFileLocation);

            // A failure to install the platform look and feel lands in the catch below.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Splash screen
            SplashScreen.getSplashScreen().setText("CERN @ UNICOS Application Builder: Bootstrap v. " + getVersionId());
            // The splash starts at progress 0; initializeWizard later raises it in steps from 40
            // to 100.
            SplashScreen.getSplashScreen().run();
            SplashScreen.getSplashScreen().setVisible(true);
            SplashScreen.setProgress(0);

            // The reset drops every handler and level set up by the logging properties, and the
            // global logger is then silenced, so only the configuration installed by
            // LoggerConfig.setup applies.
            LogManager.getLogManager().reset();
            Logger globalLogger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
            globalLogger.setLevel(Level.OFF);

            LoggerConfig.setup();
        }
        catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e)
        {
            final String msg = "Exception initializing the Bootstrap: " + e.getMessage();
            LOGGER.log(Level.SEVERE, msg, e);
            JOptionPane.showMessageDialog(AWizard.getWizardManager().getWizardGUI().getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * It launches the Bootstrap
     */
    private void run() throws UabRegistryManager.CouldNotGetRegistryManagerException, RepositoryLoaderException
    {
        try
        {
            // Builds both contexts and registers all panels; if it throws, the usage record and
            // the dialog are skipped, but the finally block still runs.
            initializeWizard();
            
            // Records this Bootstrap version through the usageStats bean before the dialog opens.
            final UsageStats usageStats = (UsageStats) context.getBean("usageStats");
            usageStats.logBoostrapUsage(getVersionId());
            
            // The contexts are closed only after this call returns.
            wizardGui.showDialog();
        }
        catch (UabRegistryManager.CouldNotGetRegistryManagerException | RepositoryLoaderException e)
        {
            final String msg = "Exception initializing the Bootstrap: " + e.getMessage();
            LOGGER.log(Level.SEVERE, msg, e);
            JOptionPane.showMessageDialog(AWizard.getWizardManager().getWizardGUI().getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // Closes the child context, then its parent, also after a failed initialization.
            if (context != null)
            {
                context.close();
                ((ConfigurableApplicationContext) context.getParent()).close();
            }
        }
    }

    /**
     * Get the value of uabHome
     * @return the uabHome
     */
    public static String getUabHome()
    {
        return uabHome;
    }

    /**
     * Set the value of uabHome
     * @param home the uabHome to set
     */
    private static void setUabHome(final String home)
    {
        uabHome = home;
    }

    /**
     * Get the value of localRepository
     * @return the localRepository
     */
    public static String getLocalRepository()
    {
        return localRepository;
    }

    /**
     * Set the value of localRepository
     * @param repository the localRepository to set
     */
    private static void setLocalRepository(final String repository)
    {
        localRepository = repository;
    }

    /**
     * Get the value of registryFileLocation
     * @return the registryFileLocation
     */
    public static String getRegistryFileLocation()
    {
        return registryFileLocation;
    }

    /**
     * Set the value of registryFileLocation
     * @param location the registryFileLocation to set
     */
    private static void setRegistryFileLocation(final String location)
    {
        registryFileLocation = location;
    }

    /**
     * Returns true only if main received -snapshot or -s, ignoring case.
     */
    public static boolean showSnapshots()
    {
        return snapshots;
    }

    /**
     * Get the value of componentPanelsLocation
     * @return the componentPanelsLocation
     */
    public static String getComponentPanelsLocation()
    {
        return componentPanelsLocation;
    }

    /**
     * Set the value of componentPanelsLocation
     * @param location the componentPanelsLocation to set
     */
    private static void setComponentPanelsLocation(final String location)
    {
        componentPanelsLocation = location;
    }

    /**
     * Get the value of componentImageLocation
     * @return the componentImageLocation
     */
    public static String getComponentImageLocation()
    {
        return componentImageLocation;
    }

    /**
     * Set the value of componentImageLocation
     * @param location the componentImageLocation to set
     */
    private static void setComponentImageLocation(final String location)
    {
        componentImageLocation = location;
    }
        
    /**
     * @throws CouldNotGetRegistryManagerException
     * @throws RepositoryLoaderException 
     */
    private void initializeWizard() throws UabRegistryManager.CouldNotGetRegistryManagerException, RepositoryLoaderException
    {
        // The parent context is referenced only through the child's getParent, which is how run
        // closes it.
        final ApplicationContext parentContext = new ClassPathXmlApplicationContext(new String[] { "spring/application-context.xml" });
        context = new ClassPathXmlApplicationContext(new String[] { APP_CONTEXT }, parentContext);
        
        // The local repository path is passed as an explicit constructor argument when the repoSys
        // bean is created.
        IRepoSys repoSys = (IRepoSys) context.getBean("repoSys", localRepository);
                
        // The installer and the component manager get the same repoSys instance, so both work on
        // one local repository.
        Installer installer = (Installer) context.getBean("installer");
        installer.setRepoSys(repoSys);
        
        ComponentManager componentManager = (ComponentManager) context.getBean("componentManager");
        componentManager.setRepoSys(repoSys);
        
        model = (BootstrapWizardModel) context.getBean("bootstrapWizardModel");

        //Create the controller
        controller = (BootstrapWizardController) context.getBean("bootstrapWizardController");
        
        //Create the GUI
        wizardGui = (BootstrapWizardGUI) context.getBean("bootstrapWizardGUI", new Object[] { model, controller });

        // The registry singleton read later by areComponentsInstalled.
        registryManager = UabRegistryManager.getInstance();

        //Set the wizard title
        wizardGui.setTitle("UAB Bootstrap v" + getVersionId());
        // Gives the descriptors the GUI through a static setter before any descriptor bean is
        // created by registerPanel.
        WizardPanelDescriptor.setWizard(wizardGui);

        SplashScreen.setProgress(40);

        // Rewrites the component launchers before any panel is registered.
        final LaunchersUpdater launchersUpdater = context.getBean(LaunchersUpdater.class);
        launchersUpdater.update();
        // The introduction panel must be registered and made current before controller.init runs.
        registerPanel("introductionPanel", 50);
        wizardGui.setCurrentPanel("INTRODUCTION_PANEL");
        controller.init();
        // The launcher panel must be registered before setBootstrapDefaultMode selects
        // LAUNCHER_PANEL.
        registerPanel("installationPanel", 60);
        registerPanel("launcherPanel", 70);
        //Initialize in the default mode
        setBootstrapDefaultMode();        
        registerPanel("connectionErrorPanel", 80);
        registerPanel("progressPanel", 90);
        // The component launcher panel only gets a handler here; it is keyed by its identifier and
        // no panel bean is registered for it in this method.
        registerPanelHandler("COMPONENT_LAUNCHER_PANEL", "componentLauncherPanelHandler");

        // Runs last, after every panel is registered, so it can switch to any of them and override
        // the default launcher mode.
        setBootstrapMode();

        SplashScreen.setProgress(100);
        LOGGER.info("Bootstrap wizard initialization finished.");
    }

    /**
     * Looks up the panel bean panelId, creates the descriptor bean panelId + "Descriptor" with the
     * panel as its argument, registers the descriptor under its own identifier and attaches the
     * handler bean panelId + "Handler". For example, "launcherPanel" uses
     * "launcherPanelDescriptor" and "launcherPanelHandler". If the descriptor has the wrong type,
     * the error is logged and the panel, its handler and the progress step are all skipped.
     */
    private void registerPanel(final String panelId, final int progressValue)
    {
        WizardPanel panel = (WizardPanel)context.getBean(panelId);
        WizardPanelDescriptor descriptor = null;
        try 
        {
            descriptor = (WizardPanelDescriptor)context.getBean(panelId + "Descriptor", new Object[] {panel}) ;
        }
        catch(ClassCastException e)
        {
            final String msg = "Exception creating instance of WizardPanelDescriptor for panel " + panelId;
            LOGGER.log(Level.SEVERE, msg, e);
            return;
        }        
        
        wizardGui.registerWizardPanel(descriptor.getPanelDescriptorIdentifier(), descriptor);
        registerPanelHandler(descriptor.getPanelDescriptorIdentifier(), panelId + "Handler");
        SplashScreen.setProgress(progressValue);
    }
    
    /**
     * Falls back to the defaultPanelHandler bean when the named handler cannot be created; that
     * failure is logged only at FINE, so a missing handler goes unnoticed at normal log levels.
     * The GUI is passed as the handler's creation argument.
     */
    private void registerPanelHandler(final Object descriptorId, final String handlerId)
    {
        IPanelHandler handler;
        try
        {
            handler = (IPanelHandler) context.getBean(handlerId, wizardGui);
        }        
        catch(BeansException e)
        {
            final String msg = "Exception loading the bean " + handlerId;
            LOGGER.log(Level.FINE, msg, e);
            handler = (IPanelHandler) context.getBean("defaultPanelHandler", wizardGui);
        }
        controller.registerPanelHandler(descriptorId, handler);
    }
    
    /** The Bootstrap mode (bootstrap, launcher, installer...) is deducted from the current 
     * status of the Bootstrap (e.g., whether the app is already installed or not).
     */
    private void setBootstrapMode()
    {
        // The checks run in priority order: a Bootstrap update first, then installer mode if no
        // component is installed, then, only when checking is enabled, component updates before
        // resource updates. If none of them applies, the launcher mode set earlier stays.
        if (model.areBootstrapUpdatesAvailable())
        {
            setBootstrapUpdateMode();
        }
        else if(!areComponentsInstalled())
        {
            setBootstrapInstallerMode();
        }
        else if (model.isCheckUpdates())
        {
            if (model.areComponentUpdatesAvailable())
                setComponentUpdateMode();
            else if (model.areResourceUpdatesAvailable())
                setResourceUpdateMode();
        }
    }
    
    /**
     * Launcher mode showing the launcher panel; initializeWizard applies it before the final mode
     * decision.
     */
    private void setBootstrapDefaultMode()
    {
        model.setBootstrapMode(BootstrapWizardMode.LAUNCHER);
        wizardGui.setCurrentPanel("LAUNCHER_PANEL");
    }
    
    private void setBootstrapUpdateMode()
    {
        // Shows the dialog on the progress panel before the information message, then starts the
        // Bootstrap update through the controller.
        model.setBootstrapMode(BootstrapWizardMode.LAUNCHER);
        wizardGui.setCurrentPanel("PROGRESS_PANEL");
        wizardGui.showDialog();
        
        JOptionPane.showMessageDialog(AWizard.getWizardManager().getWizardGUI().getFrame(), 
                "There is a new UAB Bootstrap version available.\nThe application must be updated.",
                "New updates available",
                JOptionPane.INFORMATION_MESSAGE);             
        
        controller.updateBootstrap();
    }
    
    /**
     * Asks the user and switches to the installation panel only on Yes; the model mode is left
     * unchanged.
     */
    private void setComponentUpdateMode()
    {
        final int retVal = JOptionPane.showConfirmDialog(AWizard.getWizardManager().getWizardGUI().getFrame(), 
                "There are new updates available for the installed components.\nDo you want to update?",
                "New updates available",
                JOptionPane.YES_NO_OPTION);
        
        if (retVal == JOptionPane.YES_OPTION)
            wizardGui.setCurrentPanel("INSTALLATION_PANEL");
    }
    
    private void setResourceUpdateMode()
    {
        // On Yes, switches to the progress panel and starts the resource update through the GUI's
        // controller; on No, nothing changes.
        final int retVal = JOptionPane.showConfirmDialog(AWizard.getWizardManager().getWizardGUI().getFrame(), 
                "There are resource packages available for the installed components.\nDo you want to update?",
                "New updates available",
                JOptionPane.YES_NO_OPTION);
        
        if (retVal == JOptionPane.YES_OPTION)
        {
            wizardGui.setCurrentPanel("PROGRESS_PANEL");
            wizardGui.getWizardController().updateResources();
        }
    }
    
    private void setBootstrapInstallerMode()
    {
        // Installer mode starts from the introduction panel.
        model.setBootstrapMode(BootstrapWizardMode.INSTALLER);
        wizardGui.setCurrentPanel("INTRODUCTION_PANEL");        
    }
    
    private boolean areComponentsInstalled()
    {
        // A null or empty component list from the registry both count as "nothing installed".
        List<UabComponent> installedComponents = registryManager.getUabComponents();
        
        return installedComponents != null && !installedComponents.isEmpty();
    }

    /**
     * main method for the Bootstrap
     * @param args command line arguments: -UABHome=&lt;folder&gt; and optionally -snapshot (or -s)
     */
    public static void main(final String... args)
    {
        // Selects the Xerces DocumentBuilderFactory through the JAXP system property before any
        // XML is parsed.
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");

        String uabHome = null;
        for (String arg : args)
        {
            if (arg.charAt(0) == '-')
            {
                if (arg.contains("="))
                {
                    final String key = arg.substring(1, arg.indexOf('='));
                    final String value = arg.substring(arg.indexOf('=') + 1);

                    if ("UABHome".equalsIgnoreCase(key))
                    {
                        uabHome = value;
                    }
                }
                else if ("-snapshot".equalsIgnoreCase(arg) || "-s".equalsIgnoreCase(arg))
                {
                    snapshots = true;
                }
            }
        }

        // A missing or empty home prints the usage text and exits with status -1 before any GUI is
        // created.
        if (StringUtils.isEmpty(uabHome))
        {
            System.out.println("Usage: ");
            System.out.println("\t " + Bootstrap.class.getName() + " -UABHome=\"<UABHome>\"");
            System.exit(-1);
        }

        try
        {
            final Bootstrap bootstrap = new Bootstrap(uabHome);
            bootstrap.run();
        }
        catch(UabRegistryManager.CouldNotGetRegistryManagerException | RepositoryLoaderException e)
        {
            LOGGER.log(Level.SEVERE, "Exception initializing the Bootstrap", e);
        }
    }

    /**
     * Returns a instance of a WizardGUI
     */
    public IWizardGUI getWizardGUI()
    {
        // Null until initializeWizard has created the GUI.
        return wizardGui;
    }

    /**
     * Returns a instance of a WizardModel
     */
    public IWizardModel getWizardModel()
    {
        // Null until initializeWizard has fetched the model bean.
        return model;
    }

    public void start()
    {
    }

    public String getId()
    {
        return BOOTSTRAP_PLUGIN_ID;
    }
}
