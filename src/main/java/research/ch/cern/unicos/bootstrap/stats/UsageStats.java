package research.ch.cern.unicos.bootstrap.stats;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

import research.ch.cern.unicos.bootstrap.Bootstrap;

/**
 * Records each use of the Bootstrap in usage.log in the UAB home.
 */
public class UsageStats
{
    private static final Logger LOGGER = Logger.getLogger(UsageStats.class.getName());

    /**
     * Appends a line with the date, the user and the Bootstrap version.
     */
    public void logBoostrapUsage(final String version)
    {
        final String line = new Date() + "\t" + System.getProperty("user.name") + "\t" + version;
        try
        {
            FileUtils.writeLines(new File(Bootstrap.getUabHome(), "usage.log"), StandardCharsets.UTF_8.name(),
                    Collections.singleton(line), true);
        }
        catch (IOException e)
        {
            LOGGER.log(Level.WARNING, "Could not record the usage of the Bootstrap", e);
        }
    }
}
