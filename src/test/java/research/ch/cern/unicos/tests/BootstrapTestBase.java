/*
 * Gives each JUnit test a fresh UAB home containing bin and a stub remote repository, exposed to
 * the Bootstrap as a file URI. start runs Bootstrap.main with the test's options plus the home and
 * returns the GUI of the wizard constructed last. The helpers find showing components by walking
 * the component tree recursively, click buttons on the event thread, answer modal questions from a
 * background thread, and poll conditions for up to a minute. installDemo chains these steps the
 * way a user would.
 */
package research.ch.cern.unicos.tests;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.bootstrap.Bootstrap;
import research.ch.cern.unicos.bootstrap.wizard.BootstrapWizardGUI;
import research.ch.cern.unicos.stub.StubRemote;
import research.ch.cern.unicos.wizard.AWizard;

/**
 * Starts the Bootstrap in a UAB home (holding bin/) on a stand-in remote repository in a temporary
 * folder, which holds uab-jre, the running uab-bootstrap and uab-demo 1.0.0; and works its window.
 */
public abstract class BootstrapTestBase
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File home;
    protected StubRemote remote;

    @Before
    public void createHomeAndRemote() throws Exception
    {
        home = tmp.newFolder("home");
        assertTrue(new File(home, "bin").mkdir());
        final File remoteFolder = tmp.newFolder("remote");
        remote = new StubRemote(remoteFolder.toPath());
        remote.jre();
        remote.bootstrap(StubRemote.bootstrapVersion());
        remote.demo("1.0.0");
        // This property is JVM-wide and outlives the test; each @Before overwrites it with that
        // test's own folder.
        System.setProperty("uab.repository.url", remoteFolder.toURI().toString());
    }

    protected BootstrapWizardGUI start(final String... options)
    {
        final List<String> args = new ArrayList<>(Arrays.asList(options));
        // The home always comes last, after the caller's options.
        args.add("-UABHome=" + home);
        Bootstrap.main(args.toArray(new String[0]));
        // AWizard keeps the most recently constructed wizard, which here is the one just started
        // by main.
        return (BootstrapWizardGUI) AWizard.getWizardManager().getWizardGUI();
    }

    protected static Object currentPanel()
    {
        return ((BootstrapWizardGUI) AWizard.getWizardManager().getWizardGUI()).getCurrentPanelDescriptor()
                .getPanelDescriptorIdentifier();
    }

    protected static JFrame frame()
    {
        return AWizard.getWizardManager().getWizardGUI().getFrame();
    }

    protected static void waitFor(final BooleanSupplier condition) throws InterruptedException
    {
        // At most 600 polls of 100 ms each, about 60 seconds; the final assertion fails the test
        // if the condition never holds.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends Component> List<T> showing(final Container container, final Class<T> type)
    {
        final List<T> found = new ArrayList<>();
        // A matching component that is also a container is both collected and searched, so nested
        // matches are found too.
        for (Component component : container.getComponents())
        {
            // isShowing requires the component and all its ancestors to be visible on a displayed
            // window, so hidden cards are skipped.
            if (type.isInstance(component) && component.isShowing())
            {
                found.add(type.cast(component));
            }
            if (component instanceof Container)
            {
                found.addAll(showing((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Clicks the showing button of the running wizard whose text starts with the given one.
     */
    protected static void click(final String text) throws Exception
    {
        // Takes the first prefix match in depth-first order, so "Next" would also match "Next >";
        // get() throws, failing the test, when nothing matches.
        final AbstractButton button = showing(frame(), AbstractButton.class)
                .stream().filter(b -> b.getText().startsWith(text)).findFirst().get();
        // invokeAndWait runs the click on the event thread and waits, so the button's immediate
        // effects are complete on return.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Answers the next question of the wizard, from another thread.
     */
    protected static void answer(final int option)
    {
        // Runs on its own thread because a modal JOptionPane blocks the thread that opened it
        // until it is answered.
        new Thread(() -> {
            try
            {
                waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> !showing(w, JOptionPane.class).isEmpty()));
                final JOptionPane pane = Arrays.stream(Window.getWindows()).flatMap(w -> showing(w, JOptionPane.class).stream())
                        .findFirst().get();
                // Setting the value on the event thread closes the option pane's dialog with that
                // choice.
                SwingUtilities.invokeLater(() -> pane.setValue(option));
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag that the sleep cleared.
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * Installs uab-demo 1.0.0 from the introduction panel, as a user does.
     */
    protected void installDemo() throws Exception
    {
        start();
        click("Next");
        click("uab-demo 1.0.0");
        click("Install");
        // Installation finishes asynchronously, so this polls until the launcher panel becomes
        // current.
        waitFor(() -> "LAUNCHER_PANEL".equals(currentPanel()));
    }

    protected static String read(final File file) throws Exception
    {
        // Decodes the whole file as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
