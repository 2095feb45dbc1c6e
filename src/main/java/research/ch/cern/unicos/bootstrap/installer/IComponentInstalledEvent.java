package research.ch.cern.unicos.bootstrap.installer;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * A component was installed: its artifact, and the repositories that resolved it.
 */
public interface IComponentInstalledEvent
{
    IRepoSys getRepoSys();

    Artifact getArtifact();
}
