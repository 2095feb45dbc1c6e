/*
 * Integration tests that drive the Bootstrap wizard through an install, the generated launcher, an
 * unreachable repository URL and snapshot filtering. NAME_ASCENDING runs the methods
 * alphabetically, hence the z in the snapshot test's name: it must run after every test that
 * expects only releases.
 */
package research.ch.cern.unicos.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.apache.commons.io.IOUtils;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The snapshot option stays on once given, so its test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InstallIT extends BootstrapTestBase
{
    @Test
    public void installsTheChosenComponentWithItsJreAndLauncher() throws Exception
    {
        // 1.1.0-SNAPSHOT is published too, yet 1.0.0 files are expected below, so a plain install
        // must pick the release.
        remote.demo("1.1.0-SNAPSHOT");
        installDemo();
        final File repository = new File(home, "repository");
        assertTrue(new File(repository, "research/ch/cern/unicos/uab-demo/1.0.0/uab-demo-1.0.0.jar").isFile());
        assertTrue(new File(repository, "research/ch/cern/unicos/uab-bootstrap/1.0.0/uab-bootstrap-1.0.0.jar").isFile());
        assertTrue(new File(repository, "uab-demo-cp-1.0.0.jar").isFile());
        assertTrue(new File(home, "bin/unix/17/bin/java").canExecute());
        // The script must call the JRE unpacked under home/bin/unix/17 by absolute path, with the
        // component's classpath jar after -cp.
        assertTrue(read(new File(home, "uab-demo-1.0.0.sh")).contains(home + "/bin/unix/17/bin/java -cp \"uab-demo-cp-1.0.0.jar\""));
        assertTrue(read(new File(home, "UABRegistry.xml")).contains("artifactId=\"uab-demo\" version=\"1.0.0\""));
    }

    @Test
    public void launchRunsThePluginThroughTheLauncher() throws Exception
    {
        installDemo();
        final String line = "uab-demo 1.0.0 " + new File(home, "UABRegistry.xml") + "\n";
        // The script runs in its own sh process and must print one line: plugin id, version and
        // registry path.
        final Process process = new ProcessBuilder("sh", new File(home, "uab-demo-1.0.0.sh").getPath()).start();
        assertEquals(line, IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8));

        final ByteArrayOutputStream console = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        // Launch must print the same line to this JVM's System.out, so a buffer replaces it until
        // the finally restores it, even when waitFor fails.
        System.setOut(new PrintStream(console, true));
        try
        {
            click("Launch");
            waitFor(() -> console.toString().equals(line));
        }
        finally
        {
            System.setOut(out);
        }
    }

    @Test
    public void unreachableRemoteShowsTheConnectionErrorPanel() throws Exception
    {
        // Nothing is expected to listen on port 1 of localhost, so Next must fail to connect and
        // the error text must name that URL.
        System.setProperty("uab.repository.url", "http://localhost:1/");
        start();
        click("Next");
        assertEquals("CONNECTION_ERROR_PANEL", currentPanel());
        assertTrue(showing(frame(), JTextArea.class).get(0).getText().contains("http://localhost:1/"));
        click("Back");
        assertEquals("INTRODUCTION_PANEL", currentPanel());
    }

    @Test
    public void zSnapshotsAreOfferedOnlyWithTheSnapshotOption() throws Exception
    {
        remote.demo("1.1.0-SNAPSHOT");
        start();
        click("Next");
        assertEquals("uab-demo 1.0.0", showing(frame(), AbstractButton.class).get(0).getText());
        start("-s");
        click("Next");
        assertEquals("uab-demo 1.1.0-SNAPSHOT", showing(frame(), AbstractButton.class).get(0).getText());
    }
}
