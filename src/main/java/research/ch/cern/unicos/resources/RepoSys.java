/*
 * Wraps a Maven Resolver RepositorySystem and one session bound to a local repository folder.
 * Every request goes to a single remote repository, built from remoteUrl at the moment of the
 * call. resolveDependencies stores its artifact list, which getResolvedArtifacts and getClassPath
 * read until the next successful resolution. getNewestVersion resolves an open version range, and
 * resolveArtifact fetches one artifact. Resolver failures become RepositoryLoaderException, naming
 * the coordinates and the URL.
 */
package research.ch.cern.unicos.resources;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.maven.repository.internal.MavenRepositorySystemUtils;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.collection.CollectRequest;
import org.eclipse.aether.graph.Dependency;
import org.eclipse.aether.repository.LocalRepository;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.repository.RepositoryPolicy;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.resolution.ArtifactResult;
import org.eclipse.aether.resolution.DependencyRequest;
import org.eclipse.aether.resolution.DependencyResolutionException;
import org.eclipse.aether.resolution.VersionRangeRequest;
import org.eclipse.aether.resolution.VersionRangeResolutionException;
import org.eclipse.aether.resolution.VersionRangeResult;
import org.eclipse.aether.supplier.RepositorySystemSupplier;
import org.eclipse.aether.transfer.MetadataNotFoundException;
import org.eclipse.aether.version.Version;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.bootstrap.repository.RepositoryLoaderException;

/**
 * The repositories on Maven Resolver. The remote one is read anew at each request.
 */
public class RepoSys implements IRepoSys
{
    private final RepositorySystem system = new RepositorySystemSupplier().get();
    private final DefaultRepositorySystemSession session = MavenRepositorySystemUtils.newSession();
    /**
     * Null until setRemoteUrl is called; requests use whatever value it holds when they are made.
     */
    private String remoteUrl;
    /**
     * Empty before the first resolution, so getClassPath then returns an empty string.
     */
    private List<Artifact> resolvedArtifacts = Collections.emptyList();

    /**
     * @param localRepository folder of the local repository
     */
    public RepoSys(final String localRepository)
    {
        session.setLocalRepositoryManager(system.newLocalRepositoryManager(session, new LocalRepository(localRepository)));
        // The "always" update policy makes the resolver recheck remote metadata on each request
        // instead of trusting a cached copy.
        session.setUpdatePolicy(RepositoryPolicy.UPDATE_POLICY_ALWAYS);
    }

    public void setRemoteUrl(final String remoteUrl)
    {
        this.remoteUrl = remoteUrl;
    }

    private List<RemoteRepository> remoteRepositories()
    {
        // Built anew at each call, so a changed URL takes effect on the next request.
        return Collections.singletonList(new RemoteRepository.Builder("uab", "default", remoteUrl).build());
    }

    private RepositoryLoaderException failure(final String what, final Exception e)
    {
        // For example, coordinates "g:a" with URL U and cause message M give "Could not get g:a
        // from U: M".
        return new RepositoryLoaderException("Could not get " + what + " from " + remoteUrl + ": " + e.getMessage(), e);
    }

    @Override
    public Artifact resolveDependencies(final String coordinates) throws RepositoryLoaderException
    {
        // The DependencyRequest below has a null filter, so every node of the collected graph is
        // resolved to a file.
        final CollectRequest collectRequest = new CollectRequest(
                new Dependency(new DefaultArtifact(coordinates), "runtime"), remoteRepositories());
        try
        {
            // The field is replaced only when resolution succeeds; after a failure the previous
            // list stays in place.
            resolvedArtifacts = system.resolveDependencies(session, new DependencyRequest(collectRequest, null))
                    .getArtifactResults().stream().map(ArtifactResult::getArtifact).collect(Collectors.toList());
        }
        catch (DependencyResolutionException e)
        {
            throw failure(coordinates, e);
        }
        return resolvedArtifacts.get(0);
    }

    @Override
    public List<Artifact> getResolvedArtifacts()
    {
        return resolvedArtifacts;
    }

    @Override
    public String getClassPath()
    {
        // Joins each artifact file's absolute path with File.pathSeparator. For example, a.jar and
        // b.jar give "/r/a.jar:/r/b.jar" on Linux and use ";" on Windows.
        return resolvedArtifacts.stream().map(artifact -> artifact.getFile().getAbsolutePath())
                .collect(Collectors.joining(File.pathSeparator));
    }

    @Override
    public String getNewestVersion(final String groupId, final String artifactId) throws RepositoryLoaderException
    {
        final String coordinates = groupId + ":" + artifactId;
        final VersionRangeResult result;
        try
        {
            // The range "[0,)" asks for every version from 0 upward, so all published versions are
            // listed.
            result = system.resolveVersionRange(session, new VersionRangeRequest(
                    new DefaultArtifact(coordinates + ":[0,)"), remoteRepositories(), null));
        }
        catch (VersionRangeResolutionException e)
        {
            throw failure(coordinates, e);
        }
        // Missing metadata only means a repository lists no versions of the artifact and is
        // skipped; any other recorded exception aborts.
        for (Exception e : result.getExceptions())
        {
            if (!(e instanceof MetadataNotFoundException))
            {
                throw failure(coordinates, e);
            }
        }
        // The resolver returns versions in ascending order, so keeping the last survivor of the
        // filter yields the newest. For example, with snapshots hidden, 1.0.0, 1.1.0 and
        // 1.2.0-SNAPSHOT give "1.1.0"; no versions give null.
        return result.getVersions().stream().map(Version::toString)
                .filter(version -> Bootstrap.showSnapshots() || !version.endsWith("SNAPSHOT"))
                .reduce((older, newer) -> newer).orElse(null);
    }

    @Override
    public Optional<Artifact> resolveArtifact(final String coordinates) throws RepositoryLoaderException
    {
        try
        {
            return Optional.of(system.resolveArtifact(session,
                    new ArtifactRequest(new DefaultArtifact(coordinates), remoteRepositories(), null)).getArtifact());
        }
        catch (ArtifactResolutionException e)
        {
            // isMissing separates "no repository has it", which returns empty, from transfer or
            // other errors, which are thrown.
            if (e.getResult().isMissing())
            {
                return Optional.empty();
            }
            throw failure(coordinates, e);
        }
    }
}
