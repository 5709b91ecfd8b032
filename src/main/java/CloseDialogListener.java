import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Close button.
 */
final class CloseDialogListener implements ActionListener {
    private StatisticsFrame dialog;

    CloseDialogListener(StatisticsFrame dialog) {
        super();
        this.dialog = dialog;
    }
    
    /** Invoked when the Close button is clicked.
     */
    public final void actionPerformed(ActionEvent e) {
        // Re-enables the parent window and stops filterToggle, if it exists, before hiding.
        this.dialog.parent.getPreparator().setEnabled(true);
        if (this.dialog.filterToggle != null) this.dialog.filterToggle.requestStop();
        this.dialog.setVisible(false);
    }
}
