import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the rebuild button.
 */
final class RunActionListener implements ActionListener {
    private StatisticsFrame dialog;

    RunActionListener(StatisticsFrame dialog) {
        super();
        this.dialog = dialog;
    }
    
    /** Invoked when the rebuild button is clicked.
     */
    public final void actionPerformed(ActionEvent e) {
        // The cursor and buttons set here are not restored in this method.
        // filterToggle must be non-null at this point.
        this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.dialog.closeButton.setEnabled(false);
        this.dialog.calcButton.setEnabled(false);
        this.dialog.statusLabel.setText("Processing, please wait...");
        this.dialog.filterToggle.reset();
        
        this.dialog.recalculate();
    }
}
