/*
 * Hides the PhoneticEncodingDialog it was built with whenever its action fires. The dialog is not
 * disposed, so it can be shown again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener8 implements ActionListener {
    private PhoneticEncodingDialog dialog;

    CloseDialogListener8(final PhoneticEncodingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.dialog.setVisible(false);
    }
}
