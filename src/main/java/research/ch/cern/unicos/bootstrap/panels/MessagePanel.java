package research.ch.cern.unicos.bootstrap.panels;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import research.ch.cern.unicos.wizard.components.WizardPanel;

/**
 * A panel that shows a text: the introduction, the connection error and the progress panels.
 */
public class MessagePanel extends WizardPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(MessagePanel.class.getName());
    private final JTextArea textArea = new JTextArea();

    public MessagePanel()
    {
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    public void setText(final String text)
    {
        textArea.setText(text);
    }

    /**
     * Adds a line from any thread, and logs it.
     */
    public void addLine(final String line)
    {
        LOGGER.info(line);
        SwingUtilities.invokeLater(() -> textArea.append(line + "\n"));
    }
}
