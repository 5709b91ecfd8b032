/*
 * Enables the owner's execution file fields when the item is selected and disables them when it is
 * deselected.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeToggleListener implements ItemListener {
	private CreateDataSetsDialog owner;
	
	ModeToggleListener(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	// Item state changed
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange()==ItemEvent.SELECTED) owner.enableExecFields();
		else owner.disableExecFields();
	}
	
} // end class
