package research.ch.cern.unicos.bootstrap.components;

import java.io.File;

import org.springframework.stereotype.Service;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.utilities.OSUtils;

/**
 * Gives the file name of the launcher of a component.
 */
@Service
public class LauncherFileNameProvider {

    /**
     * @return {@code <home>/<artifactId>-<version>.bat} on Windows, {@code .sh} elsewhere
     */
    public String get(String artifactId, String version) {

        return Bootstrap.getUabHome() + File.separator + artifactId + "-" + version
                + (OSUtils.isWindows() ? ".bat" : ".sh");
    }
}
