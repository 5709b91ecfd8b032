import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that clears the selected component and closes dialog.
 */
final class ClearSelectionCloseListener implements ActionListener {
    private DatabaseInputDialog owner;

    /** Constructor. */
    ClearSelectionCloseListener(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /**
     * Deselects the selected component and hides the dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selected graph component is deselected and repainted so its highlight disappears.
        // With nothing selected, the dialog is only hidden.
        if (owner.dataPreparator.model.getTargetBox() != null) {
            owner.dataPreparator.model.getTargetBox().setFlagged(false);
            owner.dataPreparator.model.getTargetBox().requestRepaint();
        }
        owner.setVisible(false);
    }
}
