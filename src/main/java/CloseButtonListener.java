import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is a listener class used to ensure the close button closes the frame.
 */
final class CloseButtonListener implements ActionListener {
    /**
     * The associated frame closes when the button is clicked.
     */
    private DataSetFrame dialog;

    /**
     * Constructor.
     * @param dialog The dialog frame.
     */
    CloseButtonListener(DataSetFrame dialog) {
        this.dialog = dialog;
    }

    /**
     * Action response method.
     * @param e The button click event.
     */
    public final void actionPerformed(ActionEvent e) {
        // An empty string is written to the log, and the application is made active again before
        // the frame hides.
        dialog.log.setMessage("");
        dialog.app.setProcessed(true);
        dialog.setVisible(false);
    }
}
