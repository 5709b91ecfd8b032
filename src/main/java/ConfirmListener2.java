import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener2 implements ActionListener {
    private BalanceWindow dialog;
    
    //==============================================
    //
    // Constructor
    //
    // Create the listener.
    //
    //==============================================
    ConfirmListener2 (BalanceWindow dialog) {
        this.dialog = dialog;
    }
    
    //==============================================
    //
    // actionPerformed()
    //
    // Applies the balancing. On success, clears the changed
    // flag of the explorer, marks it processed, redraws it and hides the dialog.
    //
    //==============================================
    @Override
    public final void actionPerformed(ActionEvent event) {
        boolean applied = dialog.applyBalancing();
        if (!applied) {
            return;
        }
        if (dialog.explorer.isVisible()) {
            dialog.explorer.setVisible(false);
            dialog.explorer.notifySelected();
        }
        dialog.explorer.setProcessed(true);
        dialog.explorer.requestRepaint();
        dialog.setVisible (false);
    } // end of actionPerformed() method
}
