package research.ch.cern.unicos.bootstrap.components;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * Calculator of the {@code Java Path}
 * 
 *
 */
public class JavaPathCalculator {

    private final JavaPathForFirstJreArtifact javaPathForFirstJreArtifact;
    private final JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion;

    /**
     * Creates a new {@code Java Path} calculator.
     * 
     * @param javaPathForFirstJreArtifact
     *            the {@code Java Path} calculator for the UAB component.
     * @param javaPathForCurrentBootstrapVersion
     *            the {@code Java Path} calculator for the current Bootstrap version.
     */
    public JavaPathCalculator(JavaPathForFirstJreArtifact javaPathForFirstJreArtifact,
            JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion) {

        this.javaPathForFirstJreArtifact = javaPathForFirstJreArtifact;
        this.javaPathForCurrentBootstrapVersion = javaPathForCurrentBootstrapVersion;
    }

    /**
     * Prefers the bin directory of the first "uab-jre" dependency. The current Bootstrap version's
     * path is computed only when that artifact is missing or yields no version.
     */
    public String javaPath(IRepoSys repoSys) {

        return javaPathForFirstJreArtifact.javaPath(repoSys)
                .orElseGet(javaPathForCurrentBootstrapVersion::javaPath);
    }
}
