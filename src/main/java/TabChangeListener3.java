/*
 * Handles a tab change in the attribute selection dialog. It refreshes the active tab, clears the
 * ready flag and adapts the dialog to the chosen tab: the update button label, the status prompt,
 * whether OK is enabled, the progress bar and the context-help ID. It finishes by showing the
 * session and clearing its processed flag.
 */
import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener3 implements ChangeListener {

    private AttributeSelectDialog dialog;

    TabChangeListener3(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    public final void stateChanged(ChangeEvent e) {
        // Clear the status bar
        if (dialog.statusBar != null) {
            dialog.statusBar.setMessage("");
        }
        dialog.updateActiveTab();
        // After this check the ready flag is always false.
        if (dialog.ready) {
            dialog.ready = false;
        }

        // Tabs 1 and 2 relabel the update button and, unless the dialog is busy, disable OK and
        // prompt for the weight calculation; while busy, only the label changes.
        if (dialog.tabs.getSelectedIndex() == 1) {
            dialog.updateButton.setText("Calc Weights");
            if (!dialog.busy) {
                dialog.statusBar.setMessage("<html>Please click <em>Calc Weights</em>"
                                            +
                                            " button and then set the number of attributes using "
                                            + "the radio buttons above.</html>");
                dialog.disableOk();
                dialog.statusLabel.setMessage("");
                dialog.viewPanel.setProgress(0);

            }
        } else if (dialog.tabs.getSelectedIndex() == 2) {
            dialog.updateButton.setText("Calc Weights");
            if (!dialog.busy) {
                dialog.statusBar.setMessage("<html>Please click <em>Calc Weights</em>"
                                            + " button.</html>");
                dialog.disableOk();
                dialog.statusLabel.setMessage("");
                dialog.viewPanel.setProgress(0);
            }
        } else {
            // Any other tab enables OK and restores the Update View label.
            dialog.statusBar.setMessage("");
            dialog.enableOk();
            dialog.statusLabel.setMessage("");
            dialog.viewPanel.setProgress(0);
            dialog.updateButton.setText("Update View");
        }

        // Change help file id
        int selected = dialog.tabs.getSelectedIndex();
        if (selected == 0) {
            // manual selection
            CSH.setHelpIDString(dialog.helpButton,
                    "attribs.selectAttribs.choose");
        } else if (selected == 1) {
            // mutual info
            CSH.setHelpIDString(dialog.helpButton,
                    "attribs.selectAttribs.mutInfo");
        } else if (selected == 2) {
            // robust mutual info
            CSH.setHelpIDString(dialog.helpButton,
                    "attribs.selectAttribs.robustMutInfo");
        }
        dialog.session.setVisible(true);
        // Clearing the processed flag undoes the setProcessed(true) made on confirm, so a
        // confirmed state is dropped after any tab change.
        dialog.session.setProcessed(false);
    }
}
