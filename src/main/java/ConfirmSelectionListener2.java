/*
 * Confirm action for the scale frame: stores the selected transform tab's title as the project
 * subtitle and refreshes the active transform. Only when that transform exists and reports ready
 * does it mark the project processed, repaint it and hide the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmSelectionListener2 implements ActionListener {
    private ScaleFrame owner = null;

    ConfirmSelectionListener2(ScaleFrame frame) {
        owner = frame;
    }

    public final void actionPerformed(ActionEvent event) {

        int i = owner.transformTabs.getSelectedIndex();
        String s = owner.transformTabs.getTitleAt(i);
        owner.project.setSubtitle(s);
        owner.updateActiveTransform();

        // A missing or not-ready transform returns early, so the frame stays open and the project
        // is not marked processed.
        if(owner.activeTransform == null) {
            return;
        }

        if(!owner.activeTransform.isReady()) {
            return;
        }

        if(owner.project.isVisible()) {
            // The changed flag is cleared before the node is reselected.
            owner.project.setVisible(false);
            owner.project.notifySelected();
        }

        owner.project.setProcessed(true);
        owner.project.requestRepaint();
        owner.setVisible(false);
    }
}
