import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FilterToggleListener implements ItemListener {
	private CreateDataSetsDialog owner;
	
	FilterToggleListener(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	// Item state changed
	public final void itemStateChanged(ItemEvent e) {
		// Selecting switches to the filter fields; deselecting switches back to the file fields.
		if (e.getStateChange()==ItemEvent.SELECTED) owner.enableFilterFields();
		else owner.enableFileFields();
	}
	
} // end class
