/*
 * Builds the wizard whose class the system property plugin names, through its no-argument
 * constructor, and starts it; if creation fails it logs the error and exits with status 1.
 */
package research.ch.cern.unicos;

import java.util.logging.Level;
import java.util.logging.Logger;

import research.ch.cern.unicos.wizard.AWizard;

/**
 * Main class of every component launcher: starts the plugin named by the system property "plugin".
 */
public class Main
{
    private static final Logger LOGGER = Logger.getLogger(Main.class.getName());

    public static void main(final String... args)
    {
        final String plugin = System.getProperty("plugin");
        final AWizard wizard;
        try
        {
            wizard = (AWizard) Class.forName(plugin).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException | NullPointerException e)
        {
            LOGGER.log(Level.SEVERE, "Could not create the plugin " + plugin, e);
            System.exit(1);
            // Keeps wizard definitely assigned for the compiler, which cannot know that exit never
            // returns.
            return;
        }
        wizard.start();
    }
}
