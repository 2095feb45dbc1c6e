/*
 * Builds the folder of the java executable shipped inside the running Bootstrap's distribution,
 * from the UAB home, the version the wizard manager reports, the platform and the Java version
 * given at construction.
 */
package research.ch.cern.unicos.bootstrap.components;

import java.io.File;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.wizard.AWizard;

/**
 * Calculator of the {@code Java Path} of the running Bootstrap version's distribution.
 */
public class JavaPathForCurrentBootstrapVersion {

    private final String javaVersion;
    private final boolean isWindows;

    public JavaPathForCurrentBootstrapVersion(String javaVersion, boolean isWindows) {

        this.javaVersion = javaVersion;
        this.isWindows = isWindows;
    }

    /**
     * @return {@code <home>/uab-bootstrap-<running version>/bin/java/<win|unix>/<java version>/bin}
     */
    public String javaPath() {

        // For example, home /opt/uab, version 1.2, unix and Java 11 give
        // /opt/uab/uab-bootstrap-1.2/bin/java/unix/11/bin.
        return String.join(File.separator, Bootstrap.getUabHome(),
                "uab-bootstrap-" + AWizard.getWizardManager().getVersionId(),
                "bin", "java", isWindows ? "win" : "unix", javaVersion, "bin");
    }
}
