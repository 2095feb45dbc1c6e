/*
 * Builds the Java bin directory for a JRE artifact. The artifact's version, given by the version
 * extractor, becomes a folder under the UAB home's bin, inside a win or unix subfolder chosen at
 * construction.
 */
package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.util.Optional;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.bootstrap.Bootstrap;

public class JavaPathForJreArtifact {

    private final boolean isWindows;
    private final JavaVersionExtractor javaVersionExtractor;

    public JavaPathForJreArtifact(boolean isWindows, JavaVersionExtractor javaVersionExtractor) {

        this.isWindows = isWindows;
        this.javaVersionExtractor = javaVersionExtractor;
    }

    public Optional<String> pathFor(Artifact artifact) {

        // Empty unless the artifact's id is uab-jre. Example: version 11 on unix gives
        // <uabHome>/bin/unix/11/bin.
        return javaVersionExtractor.javaVersionFor(artifact)
                .map(javaVersion -> Bootstrap.getUabHome() +
                        File.separator +
                        "bin" +
                        File.separator +
                        (isWindows ? "win" : "unix") +
                        File.separator +
                        javaVersion +
                        File.separator +
                        "bin");
    }
}
