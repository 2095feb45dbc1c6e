/*
 * Integration tests of how the Bootstrap starts: bad command lines run in a child JVM and are
 * judged by exit code and output, while wizard starts on an empty or hand-built home are judged by
 * the panel shown and the files written. The java helper waits for the child to end, so exitValue
 * and the output are ready when a test reads them.
 */
package research.ch.cern.unicos.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import research.ch.cern.unicos.Main;
import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardGUI;

public class StartIT extends BootstrapTestBase
{
    private static Process java(final String... args) throws Exception
    {
        // Three slots precede args, e.g. args {X, -snapshot} gives <java.home>/bin/java -cp <class
        // path> X -snapshot, so the child runs with this JVM's java and classes.
        final String[] command = new String[args.length + 3];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        System.arraycopy(args, 0, command, 3, args.length);
        // Merged stderr lets a test find Usage whichever stream it is written to.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.waitFor();
        return process;
    }

    @Test
    public void withoutHomePrintsUsageAndExits255() throws Exception
    {
        // No home option is given, so usage and exit code 255 are required.
        final Process process = java(Bootstrap.class.getName(), "-snapshot");
        assertTrue(IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8).startsWith("Usage"));
        assertEquals(255, process.exitValue());
    }

    @Test
    public void mainFailsForAnUnknownPlugin() throws Exception
    {
        // Exit code 1 both for a plugin class that does not exist and for no plugin property at
        // all.
        assertEquals(1, java("-Dplugin=no.such.Plugin", Main.class.getName()).exitValue());
        assertEquals(1, java(Main.class.getName()).exitValue());
    }

    @Test
    public void emptyHomeShowsTheIntroductionAndRecordsUsage() throws Exception
    {
        final BootstrapWizardGUI gui = start();
        assertEquals("UAB Bootstrap v1.0.0", gui.getFrame().getTitle());
        assertTrue(gui.getFrame().isVisible());
        assertEquals("INTRODUCTION_PANEL", currentPanel());
        assertTrue(read(new File(home, "usage.log")).endsWith("\t1.0.0\n"));
    }

    @Test
    public void installedComponentsGetTheLauncherPanelAndTheirLaunchersRewrittenOnce() throws Exception
    {
        // Builds an installed component by hand: an empty jar naming a.b.Plugin as Plug-in in the
        // Maven folder layout, and a registry with launchersUpdated false, so start has to rewrite
        // its launcher.
        final File jar = new File(home, "repository/a/b/comp/2.0/comp-2.0.jar");
        assertTrue(jar.getParentFile().mkdirs());
        final Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Plug-in", "a.b.Plugin");
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        final File registry = new File(home, "UABRegistry.xml");
        Files.write(registry.toPath(), ("<UABRegistry><Config checkUpdates=\"false\" launchersUpdated=\"false\"/>"
                + "<UabComponent groupId=\"a.b\" artifactId=\"comp\" version=\"2.0\"/></UABRegistry>").getBytes(StandardCharsets.UTF_8));

        start();
        assertEquals("LAUNCHER_PANEL", currentPanel());
        assertTrue(showing(frame(), JLabel.class).stream().anyMatch(l -> "comp 2.0".equals(l.getText())));
        final File launcher = new File(home, "comp-2.0.sh");
        assertTrue(read(launcher).contains(home + "/uab-bootstrap-1.0.0/bin/java/unix/1.8.0_265/bin/java -cp \"comp-cp-2.0.jar\""));
        assertTrue(read(launcher).contains("-Dplugin=a.b.Plugin"));
        assertTrue(read(registry).contains("launchersUpdated=\"true\""));

        // With launchersUpdated now true, a second start must not recreate the deleted launcher.
        assertTrue(launcher.delete());
        start();
        assertFalse(launcher.exists());
    }
}
