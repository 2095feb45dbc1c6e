package research.ch.cern.unicos.resources;

import java.util.List;
import java.util.Optional;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;

/**
 * The Maven repositories: the local one and the remote one it is filled from.
 */
public interface IRepoSys
{
    /**
     * Resolves an artifact with its dependencies into the local repository and keeps the result.
     *
     * @param coordinates groupId:artifactId[:extension[:classifier]]:version
     * @return the resolved artifact, with its file
     */
    Artifact resolveDependencies(String coordinates) throws RepositoryLoaderException;

    /**
     * The artifacts of the last resolution, in order, the resolved artifact first.
     */
    List<Artifact> getResolvedArtifacts();

    /**
     * The files of the last resolution, separated by the path separator.
     */
    String getClassPath();

    /**
     * The newest version of an artifact in the remote repository, or null; snapshots only if the
     * Bootstrap shows them.
     */
    String getNewestVersion(String groupId, String artifactId) throws RepositoryLoaderException;

    /**
     * Resolves a single artifact into the local repository; empty when no repository holds it.
     */
    Optional<Artifact> resolveArtifact(String coordinates) throws RepositoryLoaderException;
}
