/*
 * Close action for the scale frame: asks the options panel to stop its work when that panel
 * exists, then hides the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelTaskListener implements ActionListener {
    private ScaleFrame owner = null;

    CancelTaskListener(ScaleFrame frame) {
        owner = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        if(owner.optionsPanel != null) {
            owner.optionsPanel.requestStop();
        }
        owner.setVisible(false);
    }
}
