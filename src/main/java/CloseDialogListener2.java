import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 This action listener sets the return value to 0, recomputes the dialog status and hides the dialog
 when the status is 0.
*/
final class CloseDialogListener2 implements ActionListener {
    private SaveCancelPanel dialog;

    CloseDialogListener2(SaveCancelPanel dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        // The dialog closes only when the recomputed status is 0. Otherwise it stays open with
        // returnValue still set to 0.
        this.dialog.returnValue = 0;
        this.dialog.status = this.dialog.computeStatus();
        if (this.dialog.status == 0) {
            this.dialog.setVisible(false);
        }

    }
}
