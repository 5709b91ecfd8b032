/*
 * Starts the active tab's computation from the attribute selection dialog. It posts a processing
 * message, clears the status bar, shows a wait cursor, resets the view panel, marks the session
 * busy, and disables the update, close and OK buttons before running the tab.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessingAction implements ActionListener {

    private AttributeSelectDialog dialog;

    ProcessingAction(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.statusLabel.setMessage("Processing, please wait...");
        dialog.statusBar.setMessage("");
        dialog.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.viewPanel.reset();
        try {
            dialog.session.setBusy(true);
            // disable the buttons
            dialog.updateButton.setEnabled(false);
            dialog.closeButton.setEnabled(false);
            dialog.okButton.setEnabled(false);
            dialog.activeTab.run();

        } catch (InterruptedException ie) {
            dialog.statusBar.setMessage(ie.getMessage());
            // enable the buttons again
            dialog.updateButton.setEnabled(true);
            dialog.closeButton.setEnabled(true);
            dialog.okButton.setEnabled(true);
        }

    }
}
