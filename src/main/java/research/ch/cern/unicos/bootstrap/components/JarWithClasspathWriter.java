package research.ch.cern.unicos.bootstrap.components;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

/**
 * Writes a jar that only holds a classpath: its manifest lists the entries.
 */
public class JarWithClasspathWriter {

    /**
     * Writes the jar in the given folder. Entries are listed relative to that folder.
     *
     * @param dir the folder of the jar
     * @param jarName the file name of the jar
     * @param classPath the entries, separated by the path separator
     */
    public void create(String dir, String jarName, String classPath) throws IOException {

        Path base = Paths.get(dir).toAbsolutePath();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, Arrays.stream(classPath.split(File.pathSeparator))
                .map(entry -> base.relativize(Paths.get(entry).toAbsolutePath()).toString().replace(File.separatorChar, '/'))
                .collect(Collectors.joining(" ")));
        new JarOutputStream(new FileOutputStream(new File(dir, jarName)), manifest).close();
    }
}
