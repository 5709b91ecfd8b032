import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FilterToggleListener implements ItemListener {
	private CreateDataSetsDialog owner;
	
	FilterToggleListener(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	// Item state changed
	public final void itemStateChanged(ItemEvent e) {
		// Selecting enables the training/test/validation fields; deselecting disables them.
		if (e.getStateChange()==ItemEvent.SELECTED) owner.enableFileFields();
		else owner.disableFileFields();
	}
	
} // end class
