package research.ch.cern.unicos.bootstrap.components;

import java.util.Optional;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * Search a {@link Artifact} that is related to a JRE.
 */
public class FirstUabJreFinder {

    private final DependencyLister dependencyLister;

    /**
     * Create a new search instance.
     * 
     * @param dependencyLister the component listing the dependencies of a given artifact
     */
    public FirstUabJreFinder(DependencyLister dependencyLister) {

        this.dependencyLister = dependencyLister;
    }

    /**
     * Search a {@link Artifact} that is related to a JRE.
     * 
     * @param repoSys an input parameter of the search
     * 
     * @return the artifact that is related with a JRE
     */
    public Optional<Artifact> find(IRepoSys repoSys) {

        // Keeps the lister's dependency order and returns only the first artifact whose id is
        // exactly "uab-jre". The result is empty when none match, including when the list is
        // empty.
        return dependencyLister.listDependenciesFor(repoSys).stream()
                .filter(artifact -> "uab-jre".equals(artifact.getArtifactId()))
                .findFirst();
    }
}
