/*
 * Hides the print preview dialog on any action event without disposing of it, so the dialog can be
 * shown again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener3 implements ActionListener {
    private PrintPreviewDialog dialog;

    CloseDialogListener3(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
    }
}
