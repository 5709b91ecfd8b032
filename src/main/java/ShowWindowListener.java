/*
 * Opens the string replacement dialog. The first action only constructs it with the input dialog
 * as parent, and later actions show the same instance again, so its state is kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowWindowListener implements ActionListener {
    private BaseInputDialog dialog;

    ShowWindowListener(BaseInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        if (dialog.replacementDialog == null)
            dialog.replacementDialog = new StringReplacementDialog(dialog);
        else
            dialog.replacementDialog.setVisible(true);
    }
}
