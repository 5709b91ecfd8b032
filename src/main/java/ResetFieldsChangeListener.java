/*
 * On any change event, empties the user name field, the password field and the message area, then
 * moves focus to the database combo box.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ResetFieldsChangeListener implements ChangeListener {

    private DatabaseConnectionDialog2 panel;

    ResetFieldsChangeListener(DatabaseConnectionDialog2 panel) {
        this.panel = panel;
    }

    public final void stateChanged(ChangeEvent e) {
        // Nothing is reset until the dialog's tabbed pane exists.
        if (panel.tabbedPane != null) {

            panel.userNameField.setText("");
            panel.passwordField.setText("");

            //clear the messages
            panel.messages.setMessage("");

            panel.databaseCombo.requestFocus();
        }
    }
}
