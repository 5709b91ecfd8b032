import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This class is the listener for the selected column of the selected
 *  table.
 */
final class ModelSelectionListener implements ListSelectionListener {

    private DatabaseViewDialog owner = null;
    private String[] names = null;

/**
 *  Constructor initializes the listener with the DatabaseViewDialog reference.
 */
    ModelSelectionListener(DatabaseViewDialog s, String[] columnNames) {
	this.owner = s;
	this.names = columnNames;
    }

/**
 *  This method reads the values of the selected column and shows them in
 *  the preview table.
 */
    public final void valueChanged(ListSelectionEvent event) {
	
	// Skips events while the selection is still changing, so values are read once per final
	// choice.
	if (event.getValueIsAdjusting()) {
	    return;
	}

	ListSelectionModel lsm = (ListSelectionModel)event.getSource();

	if (lsm.isSelectionEmpty()) {
	    return;
	}
	int viewRows = lsm.getMinSelectionIndex();
	int modelRow = owner.columnsTableModel.toModelRow(viewRows);
	// The model row is stored, not the view row, so the choice holds after the columns table is
	// sorted.
	owner.threshold = modelRow;
	try {
	    // A non-numeric max rows field throws NumberFormatException, which the message label shows.
	    int count = Integer.parseInt(owner.maxRowsField.getText());
	    owner.valueNames = owner.schemaReader.getSampleValues(
		owner.selectedTable, owner.threshold, count);
	} catch (Exception e) {
	    owner.messageLabel.setMessage(e.getMessage());
	    return;
	}

	// A null result leaves the previous preview in place.
	if (owner.valueNames != null) {
	    owner.previewModel = new StringTableModel(owner, names, 
						      owner.valueNames);
	    owner.previewTableModel = new SortableTableModel(owner.previewModel);
	
	    // Set the tableheader of the preview panel with the sortable
	    // table model header.
	    owner.previewTableModel.setTableHeader(owner.previewTable.getTableHeader());
	    owner.previewTable.setModel(owner.previewTableModel);
	}
    }
}
