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
        // The title must be set before updateActiveTransform() is called.
        owner.project.setTitle(s);
        owner.updateActiveTransform();

        // With no active transform the frame stays open.
        if(owner.activeTransform == null) {
            return;
        }

        owner.activeTransform.apply();

        if(owner.project.isModified()) {
            // The modified flag is cleared before saving.
            owner.project.setModified(false);
            owner.project.save();
        }

        owner.project.setComplete(true);
        owner.project.close();
        owner.setVisible(false);
    }
}
