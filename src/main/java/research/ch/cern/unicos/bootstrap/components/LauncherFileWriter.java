/*
 * Writes launcher scripts that start a plugin jar. Both public entry points lead into one private
 * method. It checks that the local repository is a directory and optionally writes a classpath jar
 * named <id>-cp-<version>.jar through the jar writer. It then reads the plugin name from the
 * artifact jar's manifest, renders the command with the content generator and saves it in UTF-8.
 * On non-Windows hosts the saved script is then made readable, writable and executable by its
 * owner.
 */
package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.eclipse.aether.artifact.Artifact;

import research.ch.cern.unicos.bootstrap.Bootstrap;

public class LauncherFileWriter {

    private final LauncherFileNameProvider launcherFileNameProvider;
    private final LaunchCommandContentGenerator launchCommandContentGenerator;
    private final boolean windows;
    private final JarWithClasspathWriter jarWithClasspathWriter;

    public LauncherFileWriter(LauncherFileNameProvider launcherFileNameProvider,
            LaunchCommandContentGenerator launchCommandContentGenerator,
            boolean windows,
            JarWithClasspathWriter jarWithClasspathWriter) {

        this.launcherFileNameProvider = launcherFileNameProvider;
        this.launchCommandContentGenerator = launchCommandContentGenerator;
        this.windows = windows;
        this.jarWithClasspathWriter = jarWithClasspathWriter;
    }

    /**
     * Create a new launcher file for the given artifact, together with the jar holding its classpath.
     *
     * @param artifact
     *            the artifact from which the name will be taken
     * @param classPath
     *            the classpath
     * @param javaPath
     *            the path containing the Java environment.
     * @throws IOException
     *             thrown if some I/O error occurs
     */
    public void createFile(Artifact artifact, String classPath, String javaPath) throws IOException {

        // This artifact-based variant also regenerates the classpath jar from classPath, so the
        // jar named in the launcher's -cp matches it.
        createFile(artifact.getArtifactId(), artifact.getVersion(), artifact.getFile(), classPath, javaPath, true);
    }

    public void createFile(String artifactId,
            String artifactVersion,
            File artifactFile,
            String javaPath) throws IOException {

        // Leaves any existing classpath jar as it is; classPath is null here because it is only
        // read when a jar is written.
        createFile(artifactId, artifactVersion, artifactFile, null, javaPath, false);
    }

    private void createFile(String artifactId,
            String artifactVersion,
            File artifactFile,
            String classPath,
            String javaPath,
            boolean updateJarWithClasspath) throws IOException {

        String localRepositoryLocation = Bootstrap.getLocalRepository();
        File dir = new File(localRepositoryLocation);

        // Fails before anything is written, because the classpath jar is created in that directory
        // and the launcher refers to it there.
        if (!dir.isDirectory()) {
            throw new IOException("The local repository location is not a directory: " + localRepositoryLocation);
        }

        String launcherFileName = launcherFileNameProvider.get(artifactId, artifactVersion);
        // Example: id foo, version 1.0 gives foo-cp-1.0.jar. The launcher names this file, so it
        // must match what the jar writer creates.
        String jarFileName = artifactId + "-cp-" + artifactVersion + ".jar";

        if (updateJarWithClasspath) {
            jarWithClasspathWriter.create(localRepositoryLocation, jarFileName, classPath);
        }

        String pluginName = getPluginQualifiedName(artifactFile);
        String launcherContent = launchCommandContentGenerator.generate(javaPath, jarFileName, pluginName);

        writeLaunchCommand(launcherFileName, launcherContent);
    }

    /**
     * A file that cannot be opened as a jar raises an IOException, which reaches the caller.
     */
    private String getPluginQualifiedName(File artifactFile) throws IOException {

        // the plugin name is read from the "Plug-in" attribute of the jar manifest
        try (JarFile jar = new JarFile(artifactFile)) {
            Manifest mf = jar.getManifest();
            // Without a manifest or its "Plug-in" attribute the launcher would have no plugin to start.
            if (mf == null || mf.getMainAttributes().getValue("Plug-in") == null) {
                throw new IOException("No Plug-in attribute in the manifest of " + artifactFile);
            }
            Attributes attr = mf.getMainAttributes();

            return attr.getValue("Plug-in");
        }
    }

    private void writeLaunchCommand(String fileName, String fileContent) throws IOException {

        // Save in the output file
        File outputFile = new File(fileName);

        // Any existing launcher with the same name is overwritten.
        try (FileWriterWithEncoding writer = new FileWriterWithEncoding(outputFile, Charset.forName("UTF-8"))) {
            writer.write(fileContent);
        }

        // Replaces the whole permission set, so group and others lose any access. On a file system
        // without POSIX attributes, setPosixFilePermissions throws UnsupportedOperationException.
        if (!windows) {
            Path path = FileSystems.getDefault().getPath(fileName);
            Set<PosixFilePermission> perms = new HashSet<>();
            perms.add(PosixFilePermission.OWNER_READ);
            perms.add(PosixFilePermission.OWNER_WRITE);
            perms.add(PosixFilePermission.OWNER_EXECUTE);

            Files.setPosixFilePermissions(path, perms);
        }
    }
}
