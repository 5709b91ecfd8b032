import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the data window of the preparator.
 */
final class ViewerOpenListener implements ActionListener {

    private DataPreparator preparator;

    /**
     * Creates a new instance of a listener that opens the data window.
     *
     * @param source source of the action listener
     */
    ViewerOpenListener(DataPreparator source) {

        super();
        this.preparator = source;
    }

    /**
     * Creates the data window, if necessary, or makes it visible.
     *
     * @param actionEvent action event when the button is pressed
     */
    public final void actionPerformed(ActionEvent actionEvent) {

        // The dialog is constructed only on the first press. Later presses show that same
        // instance, so its state is kept.
        if (preparator.dataWindow == null) {
            // Creates a new instance.
            preparator.dataWindow = new DriverConfigDialog(preparator);
        } else {
            // Sets dialog visible.
            preparator.dataWindow.setVisible(true);
        }
    }

}
