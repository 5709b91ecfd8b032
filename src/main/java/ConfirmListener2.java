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
    // Applies the balancing. On success, collapses the
    // explorer if expanded, redraws it and hides the dialog.
    //
    //==============================================
    @Override
    public final void actionPerformed(ActionEvent event) {
        boolean applied = dialog.applyBalancing();
        if (!applied) {
            return;
        }
        if (dialog.explorer.isExpanded()) {
            dialog.explorer.setExpanded(false);
            dialog.explorer.collapse();
        }
        dialog.explorer.setZoomed(true);
        dialog.explorer.redraw();
        dialog.setVisible (false);
    } // end of actionPerformed() method
}
