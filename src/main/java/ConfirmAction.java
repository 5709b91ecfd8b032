import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmAction implements ActionListener {

    private AttributeSelectDialog dialog;

    ConfirmAction(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing until the active tab is ready. The pending flag is cleared before a rebuild,
     * and confirmation is set before apply(), so apply sees a confirmed session.
     */
    public final void actionPerformed(ActionEvent e) {
        dialog.updateActiveTab();
        boolean ready = dialog.activeTab.isReady();
        if (!ready) {
            return;
        }

        if (dialog.session.needsRebuild()) {
            dialog.session.setPending(false);
            dialog.session.rebuild();
        }
        dialog.session.setConfirmed(true);
        dialog.session.apply();
        dialog.setVisible(false);
    }
}
