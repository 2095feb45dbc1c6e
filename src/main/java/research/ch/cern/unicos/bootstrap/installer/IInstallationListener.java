package research.ch.cern.unicos.bootstrap.installer;

/**
 * Told of each installed component and of the end of the installation.
 */
public interface IInstallationListener
{
    void componentInstalled(IComponentInstalledEvent e) throws InstallationException;

    void installationCompleted();
}
