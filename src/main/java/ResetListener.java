import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {

    private RowSelectionFrame owner;

    ResetListener(RowSelectionFrame _panel) {
        owner = _panel;
    }

    /**
     * After a reset app stays locked and unsortable, the same as after execute.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.selectionPanel.reset();
        owner.app.setLocked(true);
        owner.app.setSortable(false);
    }
}
