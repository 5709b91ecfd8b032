import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Interface listener for switching the parent dialog back to its
 * first tab
 */
final class ResetSelectionListener2 implements ActionListener {

    private DatabaseInputDialog owner;

    /**
     * Constructor
     * @param owner the parent database input dialog
     */
    ResetSelectionListener2(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /**
     * Method called when button is clicked
     * @param ae the action event
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // opens the first tab in case another tab is being viewed.
        if (owner.tabbedPane != null) {
            // Index 0 is the first tab; nothing happens when the dialog has no tabbed pane yet.
            owner.tabbedPane.setSelectedIndex(0);
        }
    }
}
