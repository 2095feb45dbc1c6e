package research.ch.cern.unicos.bootstrap.handlers;

/**
 * Carries out the actions of the buttons of a panel.
 */
public interface IPanelHandler
{
    /**
     * @param action the action command of the button
     */
    void handle(String action);
}
