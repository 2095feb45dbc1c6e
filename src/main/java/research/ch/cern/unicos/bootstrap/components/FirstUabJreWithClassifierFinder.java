package research.ch.cern.unicos.bootstrap.components;

import java.util.Optional;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * Search a {@link Artifact} that is related with a JRE and that contains a classifier.
 */
public class FirstUabJreWithClassifierFinder {

    private final FirstUabJreFinder firstUabJreFinder;

    /**
     * Create a new search instance.
     * 
     * @param firstUabJreFinder the component that search the artifact associated with a JRE
     */
    public FirstUabJreWithClassifierFinder(FirstUabJreFinder firstUabJreFinder) {

        this.firstUabJreFinder = firstUabJreFinder;
    }

    /**
     * Search a {@link Artifact} that is related to a JRE and that contains a classifier.
     * 
     * @param repoSys an input parameter of the search
     * 
     * @return the artifact that is related with a JRE and that contains a classifier
     */
    public Optional<Artifact> find(IRepoSys repoSys) {

        // Only the first "uab-jre" artifact is examined. If its classifier is null the result is
        // empty, even when a later "uab-jre" dependency carries a classifier.
        return firstUabJreFinder.find(repoSys)
                .filter(artifact -> artifact.getClassifier() != null);
    }
}
