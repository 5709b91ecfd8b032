/*
 * Handles list selection changes only once the selection has settled and is not empty, then reads
 * its lowest and highest selected indices.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {

	SelectionChangeListener(MissingValuesPanel2 panel){
		
	}

	public final void valueChanged(ListSelectionEvent event){
		// Intermediate events sent while the selection is still changing are ignored.
		if (event.getValueIsAdjusting()){
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) event.getSource();
		if (lsm.isSelectionEmpty()){
			return;
		}
		int minSelected = lsm.getMinSelectionIndex();
		int maxSelected = lsm.getMaxSelectionIndex();
	}
}
