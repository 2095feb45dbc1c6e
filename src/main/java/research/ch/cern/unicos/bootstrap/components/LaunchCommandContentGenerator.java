package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.util.regex.Matcher;

import research.ch.cern.unicos.Main;

/**
 * Generates the content of a launch command that will start up a specific plugin.
 * 
 *
 */
public class LaunchCommandContentGenerator {

    private final String localRepositoryLocation;
    private final String registryFileLocation;
    private final boolean windows;

    /**
     * Creates a new Launch command content Generator.
     * 
     * @param localRepositoryLocation
     *            the location of the repository.
     * @param registryFileLocation
     *            the location of the registry file.
     * @param windows
     *            indicates if the target environment is a Windows {@code OS}.
     */
    public LaunchCommandContentGenerator(String localRepositoryLocation, String registryFileLocation, boolean windows) {

        this.localRepositoryLocation = localRepositoryLocation;
        this.registryFileLocation = registryFileLocation;
        this.windows = windows;
    }

    /**
     * Generates the content of launch command.
     * 
     * @param javaPath
     *            the path containing the Java environment.
     * @param jarFileName
     *            the name of the jar to be used.
     * @param plugin
     *            the name of the plugin to be launched by the command.
     * 
     * @return The content of the launch command.
     */
    public String generate(String javaPath, String jarFileName, String plugin) {

        // A location starting with two backslashes is a network share path. pushd makes it the
        // current directory for the java call, and popd returns to the previous directory
        // afterwards.
        if (localRepositoryLocation.startsWith("\\\\")) {
            // The classpath jar is given by file name only, so it must be resolved from the
            // repository directory made current on the first line.
            String content = "pushd ${localRepositoryLocation}\n"
                    + "${javaCmd} -cp \"${jarFileName}\" -Xmx1024m ${uabParams} -DregistryLocation=\"${registryLocation}\" -Dplugin=${plugin} ${mainClass}\n"
                    + "popd";
            // Paths are wrapped with Matcher.quoteReplacement so backslashes and "$" in them are
            // inserted literally rather than read as regex group references.
            return content
                    .replaceAll("\\$\\{localRepositoryLocation\\}", Matcher.quoteReplacement(localRepositoryLocation))
                    .replaceAll("\\$\\{javaCmd\\}", Matcher.quoteReplacement(javaPath + File.separator + "java"))
                    .replaceAll("\\$\\{jarFileName\\}", jarFileName)
                    .replaceAll("\\$\\{uabParams\\}", Matcher.quoteReplacement(windows ? "%UAB_PARAMS%" : "$UAB_PARAMS"))
                    .replaceAll("\\$\\{registryLocation\\}", Matcher.quoteReplacement(registryFileLocation))
                    .replaceAll("\\$\\{plugin\\}", plugin)
                    .replaceAll("\\$\\{mainClass\\}", Main.class.getName());
        } else {
            // Takes the drive prefix including the colon, e.g. "D:" for "D:\repo", so the script
            // switches drive before cd. Without a colon indexOf gives -1 and the prefix is empty,
            // leaving a blank first line.
            String unit = localRepositoryLocation.substring(0, localRepositoryLocation.indexOf(':') + 1);

            String command = "${unit}\n"
                    + "cd ${localRepositoryLocation}\n"
                    + "${javaCmd} -cp \"${jarFileName}\" -Xmx1024m ${uabParams} -DregistryLocation=\"${registryLocation}\" -Dplugin=${plugin} ${mainClass}";


            return command.replaceAll("\\$\\{unit\\}", unit)
                    .replaceAll("\\$\\{localRepositoryLocation\\}",
                            Matcher.quoteReplacement(localRepositoryLocation))
                    .replaceAll("\\$\\{javaCmd\\}",
                            windows ? "start \"\" \"" + Matcher.quoteReplacement(javaPath + File.separator + "javaw")
                                    + "\""
                                    : Matcher.quoteReplacement(javaPath + File.separator + "java"))
                    .replaceAll("\\$\\{jarFileName\\}", jarFileName)
                    .replaceAll("\\$\\{uabParams\\}", Matcher.quoteReplacement(windows ? "%UAB_PARAMS%" : "$UAB_PARAMS"))
                    .replaceAll("\\$\\{registryLocation\\}", Matcher.quoteReplacement(registryFileLocation))
                    .replaceAll("\\$\\{plugin\\}", plugin)
                    .replaceAll("\\$\\{mainClass\\}", Main.class.getName());
        }
    }
}
