package research.ch.cern.unicos.utilities;

/**
 * Tells the operating system the program runs on.
 */
public final class OSUtils
{
    private static final String OS_NAME = System.getProperty("os.name");

    private OSUtils()
    {
    }

    public static boolean isWindows()
    {
        return OS_NAME.startsWith("Windows");
    }

    public static boolean isLinux()
    {
        return OS_NAME.startsWith("Linux");
    }
}
