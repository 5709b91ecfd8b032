import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmAction implements ActionListener {

    private AttributeSelectDialog dialog;

    ConfirmAction(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing until the active tab is ready. The changed flag is cleared before the node is reselected,
     * and the node is marked processed before it is redrawn.
     */
    public final void actionPerformed(ActionEvent e) {
        dialog.updateActiveTab();
        boolean ready = dialog.activeTab.isReady();
        if (!ready) {
            return;
        }

        if (dialog.session.isVisible()) {
            dialog.session.setVisible(false);
            dialog.session.notifySelected();
        }
        dialog.session.setProcessed(true);
        dialog.session.requestRepaint();
        dialog.setVisible(false);
    }
}
