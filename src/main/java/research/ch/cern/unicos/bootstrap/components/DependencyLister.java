package research.ch.cern.unicos.bootstrap.components;

import java.util.List;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * Lists the dependencies that a repository system resolved last.
 */
public class DependencyLister {

    /**
     * @return the artifacts of the last resolution, in order
     */
    public List<Artifact> listDependenciesFor(IRepoSys repoSys) {

        return repoSys.getResolvedArtifacts();
    }
}
