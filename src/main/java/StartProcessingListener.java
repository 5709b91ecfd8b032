/*
 * Start action for the scale frame: shows a wait message and wait cursor, clears the attribute
 * panel message and resets the options panel. It disables the calculate, close and OK buttons
 * before the calculation begins, so they cannot be pressed while it starts.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartProcessingListener implements ActionListener {
    private ScaleFrame owner = null;

    StartProcessingListener(ScaleFrame frame) {
        owner = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.statusBar.setMessage("Processing, please wait...");
        owner.attributePanel.setMessage("");
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.optionsPanel.reset();
        owner.calcButton.setEnabled(false);
        owner.closeButton.setEnabled(false);
        owner.okButton.setEnabled(false);
        owner.startCalculation();
    }
}
