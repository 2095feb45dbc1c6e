package research.ch.cern.unicos.bootstrap.components;

import java.util.Optional;

import org.eclipse.aether.artifact.Artifact;

/**
 * Extractor for the {@code JAVA} version.
 * 
 *
 */
public class JavaVersionExtractor {

    /**
     * Extracts the java version from a given {@code jreArtifact}.
     * 
     * @param jreArtifact
     *            the artifact associated with a jre.
     * 
     * @return the java version of the artifact.
     */
    public Optional<String> javaVersionFor(Artifact jreArtifact) {

        // A null artifact, or one whose id is not exactly "uab-jre", gives empty. Otherwise the
        // artifact version is used unchanged as the Java version.
        return Optional.ofNullable(jreArtifact)
                .filter(artifact -> "uab-jre".equals(artifact.getArtifactId()))
                .map(Artifact::getVersion);
    }
}
