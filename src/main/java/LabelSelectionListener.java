import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This class is the listener for selected nominal columns.
 */
final class LabelSelectionListener implements ListSelectionListener {

    private ImputationPanel owner = null;

/**
 *  Constructor initializes the listener with the imputation panel reference.
 */
    LabelSelectionListener(ImputationPanel s) {
	this.owner = s;
    }

/**
 *  This method looks up the column index of the selected row.
 */
    public final void valueChanged(ListSelectionEvent event) {
	
	// Skips events while the selection is still changing.
	if (event.getValueIsAdjusting()) {
	    return;
	}
	
	ListSelectionModel lsm = (ListSelectionModel)event.getSource();
	if (lsm.isSelectionEmpty()) {
	    return;
	}
	
	// Only the lowest selected row is looked up.
	int viewRow = lsm.getMinSelectionIndex();
	
	// Retrieve the row number corresponding to
	// viewRow, if sorting is permitted.
	int modelRow = owner.nominalSorter.toModelRow(viewRow);
	// allIndices is kept in model order and must hold Integer values.
	int column = ((Integer)owner.allIndices.get(modelRow)).intValue();
    }
}
