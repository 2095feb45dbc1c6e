package research.ch.cern.unicos.bootstrap.installer;

/**
 * Thrown when a component cannot be installed.
 */
public class InstallationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InstallationException(final String message)
    {
        super(message);
    }
}
