/*
 * Integration tests of the update checks at start: a newer component, a missing resource package,
 * checks turned off and a newer Bootstrap. Each prepares home and the remote, sets the dialog
 * answer, starts, then checks the panel reached and the files in home.
 */
package research.ch.cern.unicos.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JOptionPane;

import org.junit.Test;

import research.ch.cern.unicos.bootstrap.components.ComponentManager;

public class UpdatesIT extends BootstrapTestBase
{
    @Test
    public void newerComponentIsOfferedAndReplacesTheInstalledOne() throws Exception
    {
        installDemo();
        remote.demo("1.1.0");
        answer(JOptionPane.YES_OPTION);
        start();
        assertEquals("INSTALLATION_PANEL", currentPanel());
        click("uab-demo 1.1.0 (installed: 1.0.0)");
        click("Install");
        // Install finishes asynchronously, so the test polls for the launcher panel before reading
        // the registry.
        waitFor(() -> "LAUNCHER_PANEL".equals(currentPanel()));
        final String registry = read(new File(home, "UABRegistry.xml"));
        // The 1.1.0 entry must replace 1.0.0, not sit beside it.
        assertTrue(registry.contains("version=\"1.1.0\"") && !registry.contains("version=\"1.0.0\""));
        assertTrue(new File(home, "uab-demo-1.1.0.sh").isFile());
        assertTrue(new File(home, "repository/uab-demo-cp-1.1.0.jar").isFile());
    }

    @Test
    public void missingResourcePackageIsUnpacked() throws Exception
    {
        installDemo();
        remote.resources("1.0.0");
        answer(JOptionPane.YES_OPTION);
        start();
        assertEquals("LAUNCHER_PANEL", currentPanel());
        // Resources unpack into resources/<artifactId>-<version>, here resources/uab-demo-1.0.0.
        assertEquals("Resources of uab-demo 1.0.0\n", read(new File(home, "resources/uab-demo-1.0.0/readme.txt")));
    }

    /**
     * No dialog answer is set in this test; the timeout fails it instead of hanging if start waits
     * on a question.
     */
    @Test(timeout = 60000)
    public void noQuestionWhenCheckUpdatesIsOff() throws Exception
    {
        installDemo();
        ComponentManager.registryManager().generateRegistryFile(false);
        remote.demo("1.1.0");
        remote.resources("1.0.0");
        start();
        assertEquals("LAUNCHER_PANEL", currentPanel());
    }

    @Test
    public void newerBootstrapIsUnpackedAndStartedInPlaceOfThisOne() throws Exception
    {
        remote.bootstrap("1.1.0");
        // Only exits that go through Runtime become a SecurityException, so the Bootstrap's exit
        // after starting the newer version ends start() here rather than the test JVM.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(final Permission permission)
            {
                if (permission.getName().startsWith("exitVM")
                        && Arrays.stream(new Throwable().getStackTrace()).anyMatch(e -> e.getClassName().equals(Runtime.class.getName())))
                {
                    throw new SecurityException("exit");
                }
            }
        });
        answer(JOptionPane.OK_OPTION);
        try
        {
            start();
            fail("The Bootstrap did not end");
        }
        catch (SecurityException e)
        {
            assertEquals("PROGRESS_PANEL", currentPanel());
        }
        finally
        {
            // Removed in finally so later exits work again.
            System.setSecurityManager(null);
        }
        final File folder = new File(home, "uab-bootstrap-1.1.0");
        assertTrue(new File(folder, "bin/java/unix/1.8.0_265/bin/java").canExecute());
        // Finds the child JVM by its exact arguments, -jar on the new jar with -UABHome set to
        // this home, and destroys it so it does not outlive the test.
        final Optional<ProcessHandle> started = ProcessHandle.current().children()
                .filter(p -> String.join(" ", p.info().arguments().orElse(new String[0]))
                        .equals("-jar " + folder + "/uab-bootstrap-1.1.0.jar -UABHome=" + home))
                .findFirst();
        assertTrue(started.isPresent());
        started.get().destroy();
    }
}
