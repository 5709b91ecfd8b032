/*
 * Only hides the dialog; its lists and fields are not cleared, so showing the same dialog again
 * shows them as they were.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that hides the Regex dialog.
 */
final class CloseDialogListener7 implements ActionListener {
    private RegexReplaceDialog owner = null;

    CloseDialogListener7(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.setVisible(false);
    }
}
