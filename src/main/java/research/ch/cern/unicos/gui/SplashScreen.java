/*
 * Provides one borderless window with a text label above a progress bar ranging from 0 to 100.
 * getSplashScreen creates it lazily under the class lock. run sizes the window and centres it, and
 * the static setProgress moves the bar and hides the window once the value reaches 100.
 */
package research.ch.cern.unicos.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * The splash window shown while the wizard starts: a text and a progress bar. It closes at 100.
 */
public final class SplashScreen extends JWindow implements Runnable
{
    private static final long serialVersionUID = 1L;
    /**
     * The single instance, created on first request and guarded by the synchronized
     * getSplashScreen.
     */
    private static SplashScreen splashScreen;
    private final JLabel label = new JLabel();
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    private SplashScreen()
    {
        label.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(progressBar, BorderLayout.SOUTH);
    }

    public static synchronized SplashScreen getSplashScreen()
    {
        if (splashScreen == null)
        {
            splashScreen = new SplashScreen();
        }
        return splashScreen;
    }

    public void setText(final String text)
    {
        label.setText(text);
    }

    /**
     * Lays the window out in the middle of the screen.
     */
    @Override
    public void run()
    {
        // Packing first gives the window its size; centring depends on that size, so the order
        // matters.
        pack();
        setLocationRelativeTo(null);
    }

    public static void setProgress(final int progress)
    {
        getSplashScreen().progressBar.setValue(progress);
        // Any value of 100 or above hides the window, so 120 hides it too.
        if (progress >= 100)
        {
            getSplashScreen().setVisible(false);
        }
    }
}
