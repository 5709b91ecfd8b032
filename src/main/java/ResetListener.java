import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {

    private RowSelectionFrame owner;

    ResetListener(RowSelectionFrame owner) {
        this.owner = owner;
    }

    /**
     * Adds the current choice to the recorded selections, then marks the node changed and not
     * processed, the same as after execute.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.selectionPanel.addSelection();
        owner.app.setVisible(true);
        owner.app.setProcessed(false);
    }
}
