import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener implements ActionListener {

    private RowSelectionFrame owner;

    ExecuteListener(RowSelectionFrame _panel) {
        owner = _panel;
    }

    /**
     * The earlier selections are cleared and the current one added; then app is marked changed and not processed.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.selectionPanel.clearSelections();
        owner.selectionPanel.addSelection();
        owner.app.setVisible(true);
        owner.app.setProcessed(false);
    }
}
