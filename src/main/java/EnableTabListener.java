import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables and selects the second tab of the main window.
 */
final class EnableTabListener implements ActionListener {

    private ControlPanel mainWindow;

    /**
     * Creates a new instance of a listener that enables the tab.
     *
     * @param   mainWindow  parametric reference to the main window
     * @see                 ControlPanel
     */
    EnableTabListener(ControlPanel mainWindow) {
        super();
        this.mainWindow = mainWindow;
    }

    /**
     * Enables the second tab and selects it.
     *
     * @param actionEvent action event when the button is pressed
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        // Enables output display tab and select it.
        this.mainWindow.tabbedPane.setEnabledAt(1, true);
        // Both calls need a second tab at index 1; otherwise JTabbedPane throws
        // IndexOutOfBoundsException.
        this.mainWindow.tabbedPane.setSelectedIndex(1);
    }

}
