import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This class is the listener for the selected table from the table
 *  list.
 */
final class TableSelectionListener4 implements ListSelectionListener {

    private DatabaseViewDialog owner = null;

/**
 *  Constructor initializes the listener with the DatabaseViewDialog reference.
 */
    TableSelectionListener4(DatabaseViewDialog owner) {
	this.owner = owner;
    }

/**
 *  This method initializes the attribute table with columns of the
 *  selected table.
 */
    public final void valueChanged(ListSelectionEvent event) {
	
	// Skips events while the selection is still changing, so columns load once per final choice.
	if (event.getValueIsAdjusting()) {
	    return;
	}
	
	ListSelectionModel lsm = (ListSelectionModel)event.getSource();

	if (lsm.isSelectionEmpty()) {
	    return;
	}
	
	// Only the lowest selected row counts when several are selected.
	int selectedIndex = lsm.getMinSelectionIndex();

	if (selectedIndex == -1) {
	    owner.messageLabel.setMessage(
		"Please select table name.");
	    return;
	}
	
	int viewRow = owner.tablesTableModel.toModelRow(selectedIndex);
	// The preview is replaced before loading, so a failed load leaves it empty.
	owner.previewTable.setModel(new StringTableModel(owner));
	
	try {
	    // On failure the selected table name keeps its earlier value; only the message label shows
	    // the error.
	    owner.loadColumns(viewRow);	
	} catch (Exception e) {
	    owner.messageLabel.setMessage(e.getMessage());
	    return;
	}

	// Retrieve the table name corresponding to viewRow
	owner.selectedTable = 
	  owner.tableNames[viewRow];
	if (owner.selectedTable == null) {
	    owner.messageLabel.setMessage(
		"Table name cannot be null. Please select table name.");
	    return;
	}
    }
}
