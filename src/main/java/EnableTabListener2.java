import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that listens for OK button.
 */
final class EnableTabListener2 implements ActionListener {
    private DatabaseInputDialog owner;

    /** Constructor. */
    EnableTabListener2(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /** Moves the dialog to the next tab. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Tab index 1, the second tab, is enabled before it is selected, so the user can return to
        // it.
        owner.tabbedPane.setEnabledAt(1, true);
        owner.tabbedPane.setSelectedIndex(1);
    }
}
