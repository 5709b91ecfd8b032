/*
 * Closes the attribute selection dialog. It stops the view panel's work if there is one, rebuilds
 * the active tab if one exists, then hides the dialog rather than disposing it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAction implements ActionListener {

    private AttributeSelectDialog dialog;

    CloseAction(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.viewPanel != null) {
            dialog.viewPanel.requestStop();
        }
        if (dialog.activeTab != null) {
            dialog.activeTab.rebuild();
        }
        dialog.setVisible(false);
    }
}
