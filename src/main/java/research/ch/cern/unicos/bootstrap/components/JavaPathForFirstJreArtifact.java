package research.ch.cern.unicos.bootstrap.components;

import java.util.Optional;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * Calculator of the {@code Java Path}.
 * 
 *
 */
public class JavaPathForFirstJreArtifact {

    private final FirstUabJreFinder firstUabJreFinder;
    private final JavaPathForJreArtifact javaPathForJreArtifact;

    /**
     * Creates a new {@code Java Path} calculator.
     * 
     * @param firstUabJreFinder
     *            the finder of the artifact associated with the JRE.
     * @param javaPathForJreArtifact
     *            the path associated with a java artifact.
     */
    public JavaPathForFirstJreArtifact(FirstUabJreFinder firstUabJreFinder,
            JavaPathForJreArtifact javaPathForJreArtifact) {

        this.firstUabJreFinder = firstUabJreFinder;
        this.javaPathForJreArtifact = javaPathForJreArtifact;
    }

    /**
     * Calculates the {@code javaPath} for the first JRE found.
     * 
     * @param repoSys
     *            the component representing installed component in the system.
     * 
     * @return the java bin directory
     */
    public Optional<String> javaPath(IRepoSys repoSys) {

        // Empty both when no "uab-jre" dependency exists and when no version can be extracted from
        // it, so callers cannot tell the two apart. Unlike the extraction path, no classifier is
        // required here.
        return firstUabJreFinder.find(repoSys)
                .flatMap(artifact -> javaPathForJreArtifact.pathFor(artifact));
    }
}
