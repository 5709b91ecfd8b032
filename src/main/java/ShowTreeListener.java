/*
 * Opens the regex replace dialog. The first action only constructs it with the input dialog as
 * parent, and later actions show the same instance again, so its state is kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowTreeListener implements ActionListener {
    private BaseInputDialog dialog;

    ShowTreeListener(BaseInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.regexDialog == null)
            dialog.regexDialog = new RegexReplaceDialog(dialog);
        else
            dialog.regexDialog.setVisible(true);
    }
}
