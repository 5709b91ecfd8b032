/*
 * On window closing, stops the view panel if there is one and hides the dialog, without rebuilding
 * the active tab as the Close action does.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener2 extends WindowAdapter {

    private AttributeSelectDialog dialog;

    DialogCloseListener2(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent we) {
        if (dialog.viewPanel != null) {
            dialog.viewPanel.requestStop();
        }
        dialog.setVisible(false);
    }
}
