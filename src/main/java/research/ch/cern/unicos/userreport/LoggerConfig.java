package research.ch.cern.unicos.userreport;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Configures the logging of the application.
 */
public final class LoggerConfig
{
    private LoggerConfig()
    {
    }

    /**
     * Logs INFO and above to the console.
     */
    public static void setup()
    {
        final ConsoleHandler handler = new ConsoleHandler();
        handler.setLevel(Level.INFO);
        final Logger rootLogger = Logger.getLogger("");
        rootLogger.setLevel(Level.INFO);
        rootLogger.addHandler(handler);
    }
}
