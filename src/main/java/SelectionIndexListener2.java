/*
 * Copies the class combo box's selected index into the owning panel's classIndex field on every
 * item change.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionIndexListener2 implements ItemListener {
    private OutputOptionsPanel owner;
    SelectionIndexListener2 (OutputOptionsPanel panel) {
        owner = panel;
    }
    public final void itemStateChanged (ItemEvent e) { 
        owner.classIndex = owner.classCombo.getSelectedIndex(); 
    }
}
