import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener implements ActionListener {

    private RowSelectionFrame owner;

    ExecuteListener(RowSelectionFrame _panel) {
        owner = _panel;
    }

    /**
     * The selection runs before it is cancelled; then app is locked and its sorting turned off.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.selectionPanel.run();
        owner.selectionPanel.cancel();
        owner.app.setLocked(true);
        owner.app.setSortable(false);
    }
}
