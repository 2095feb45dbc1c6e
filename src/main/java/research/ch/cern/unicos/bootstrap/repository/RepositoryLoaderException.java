package research.ch.cern.unicos.bootstrap.repository;

/**
 * Thrown when the remote repository cannot give what was asked.
 */
public class RepositoryLoaderException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RepositoryLoaderException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
