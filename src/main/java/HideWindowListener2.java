import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that listens for the cancel button.
 */
final class HideWindowListener2 implements ActionListener {
    private FileSaverDialog owner;

    /** Constructor. */
    HideWindowListener2(FileSaverDialog owner) {
        this.owner = owner;
    }

    /** Hides this dialog, but preserves user input. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only hides the dialog. Fields and selections keep their values for the next time it is
        // shown.
        owner.setVisible(false);
    }
}
