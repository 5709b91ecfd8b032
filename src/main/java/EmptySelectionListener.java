/*
 * Receives row-list selection events and returns after its checks without acting on them; the
 * editor passed to the constructor is not kept.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
   Executed whenever values are selected from the row list.
 */
final class EmptySelectionListener implements ListSelectionListener {
	EmptySelectionListener(NominalAttributeEditor panel) {
	}
	
	public final void valueChanged(final ListSelectionEvent event) {
		// Events fired while the selection is still being adjusted are skipped.
		if (event.getValueIsAdjusting()) {
			return;
		}
	
		ListSelectionModel lsm = (ListSelectionModel) event.getSource();
		if (lsm.isSelectionEmpty()) {
			return;
		}
	}
}
