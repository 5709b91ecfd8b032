import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class stores the selection of the source combo box.
 */
final class ComboItemListener3 implements ItemListener {

    private MainFrame owner = null;

    ComboItemListener3(MainFrame owner) {
	this.owner = owner;
    }

    /**
     * Stores the trimmed selected name and marks the frame as changed if it
     * differs from the previous one.
     */
    public final void itemStateChanged(ItemEvent event) {

	String oldSelection = owner.selectedName;
	// A null selection makes the trim below throw.
	owner.selectedName = (String)owner.separatorCombo.getSelectedItem();
	owner.selectedName = owner.selectedName.trim();
	// Case is ignored, so a change of capitals alone is no change. A null old selection always
	// counts as a change.
	if (!owner.selectedName.equalsIgnoreCase(oldSelection)) {
	    owner.changed = true;
	}

	owner.separatorCombo.validate();
    }
}
