package research.ch.cern.unicos.bootstrap.components;

import java.io.File;

import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.bootstrap.Bootstrap;

/**
 * Calculator of the {@code Java Path} that uses the {@link Artifact} file.
 * 
 *
 */
public class JavaPathForBootstrapArtifact {

    private final String javaVersion;

    /**
     * Creates a new {@code Java Path} calculator.
     * 
     * @param javaVersion
     *            the java version to use to calculate the {@code Java Path}.
     */
    public JavaPathForBootstrapArtifact(String javaVersion) {

        this.javaVersion = javaVersion;
    }

    /**
     * Calculates the path of the {@code Java} directory for the given {@code Bootstrap} artifact.
     * 
     * @param bootstrapArtifact
     *            the artifact to resolve the {@code path}.
     * 
     * @return the Java bin directory
     */
    public String javaPath(Artifact bootstrapArtifact) {

        // Always uses the "unix" directory, whatever the OS. With "/" as separator, home
        // "/opt/uab", artifact version "2.0" and Java version "jre" this gives
        // "/opt/uab/uab-bootstrap-2.0/bin/java/unix/jre/bin".
        return Bootstrap.getUabHome() + File.separator +
                "uab-bootstrap-" +
                bootstrapArtifact.getVersion() +
                File.separator +
                "bin" +
                File.separator +
                "java" +
                File.separator +
                "unix" +
                File.separator +
                javaVersion +
                File.separator +
                "bin";
    }
}
