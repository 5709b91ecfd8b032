/*
 * Hides the main frame when fired, first clearing the flag on the model's target box, if one
 * exists, and asking that box to repaint.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogAction implements ActionListener {
    private MainFrame owner;

    CloseDialogAction(MainFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        if (owner.dataPreparator.model.getTargetBox() != null) {
            owner.dataPreparator.model.getTargetBox().setFlagged(false);
            owner.dataPreparator.model.getTargetBox().requestRepaint();
        }
        owner.setVisible(false);
    }
}
