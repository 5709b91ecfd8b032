import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that listens for the cancel button.
 */
final class HideDialogListener3 implements ActionListener {
    private DateFormatDialog owner;

    /** Constructor. */
    HideDialogListener3(DateFormatDialog owner) {
        this.owner = owner;
    }

    /** Hides this dialog. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only hides the dialog. Check boxes and the last mapping stay as they are.
        owner.setVisible(false);
    }
}
