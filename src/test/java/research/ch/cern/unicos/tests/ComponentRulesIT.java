/*
 * Tests two component rules directly, without the wizard. The first builds a zip holding an
 * ordinary entry, a META-INF entry and an entry that climbs out of the destination. It checks that
 * extraction writes and returns only the ordinary file, skips it once unchanged, and writes
 * nothing into a missing destination. The second checks the Windows launch script text for a
 * drive-letter path and for a network-share path.
 */
package research.ch.cern.unicos.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.bootstrap.BootstrapConfiguration;
import research.ch.cern.unicos.bootstrap.components.LaunchCommandContentGenerator;
import research.ch.cern.unicos.bootstrap.components.ZipFileExtractor;

public class ComponentRulesIT
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipExtractionWritesOnlyNewOrChangedFilesInsideTheDestinationAndNoMetaInf() throws Exception
    {
        final File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            for (String name : new String[] { "dir/a.txt", "META-INF/MANIFEST.MF", "../outside.txt" })
            {
                out.putNextEntry(new ZipEntry(name));
                // Each entry's content is its own name, so a second extraction finds identical
                // bytes already on disk.
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        final ZipFileExtractor extractor = new BootstrapConfiguration().zipFileExtractor();
        final Path dest = tmp.newFolder("dest").toPath();
        try (ZipFile zipFile = new ZipFile(zip))
        {
            assertEquals(Collections.singletonList(dest.resolve("dir/a.txt")), extractor.extract(zipFile, dest));
            // Extracting the same zip again returns an empty list: files already present and
            // unchanged are not rewritten.
            assertEquals(Collections.emptyList(), extractor.extract(zipFile, dest));
            // A destination that does not exist yields nothing, and the assertion below shows it
            // is not created either.
            assertEquals(Collections.emptyList(), extractor.extract(zipFile, dest.resolve("missing")));
        }
        assertFalse(dest.resolve("META-INF").toFile().exists());
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        assertFalse(dest.resolve("missing").toFile().exists());
    }

    @Test
    public void windowsLaunchersChangeDriveOrShareAndUseWindowsParameters()
    {
        final String drive = new LaunchCommandContentGenerator("D:\\uab\\repository", "D:\\uab\\UABRegistry.xml", true)
                .generate("D:\\jre\\bin", "c-cp-1.jar", "a.Plugin");
        // For a drive path, the script first switches drives with "D:", cds into the repository,
        // and starts javaw detached; the empty quoted string is the window title that cmd's start
        // expects first.
        assertTrue(drive.startsWith("D:\ncd D:\\uab\\repository\nstart \"\" \"D:\\jre\\bin" + File.separator + "javaw\" -cp \"c-cp-1.jar\""));
        // Parameters come from %UAB_PARAMS%, then the registry location and the plugin class
        // passed as system properties, then the main class.
        assertTrue(drive.endsWith("%UAB_PARAMS% -DregistryLocation=\"D:\\uab\\UABRegistry.xml\" -Dplugin=a.Plugin research.ch.cern.unicos.Main"));
        final String share = new LaunchCommandContentGenerator("\\\\server\\repository", "\\\\server\\UABRegistry.xml", true)
                .generate("\\\\server\\jre\\bin", "c-cp-1.jar", "a.Plugin");
        // For a share path, cd cannot enter a UNC folder, so pushd is used instead and the script
        // closes with popd; it runs java in the foreground rather than starting javaw.
        assertTrue(share.startsWith("pushd \\\\server\\repository\n\\\\server\\jre\\bin" + File.separator + "java -cp"));
        assertTrue(share.endsWith("research.ch.cern.unicos.Main\npopd"));
    }
}
