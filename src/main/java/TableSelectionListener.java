/*
 * Loads sample values for the column picked in the column list, up to the count typed in the
 * max-rows field, and shows them in a new sortable preview table. Failures in parsing that count
 * or fetching the values go to the message label and leave the old preview in place.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener {
    private String[] headers = null;
    private DatabaseViewFrame owner = null;

    TableSelectionListener(DatabaseViewFrame frame, String[] columnHeaders) {
        owner = frame;
        headers = columnHeaders;
    }

    public final void valueChanged(ListSelectionEvent event) {
        // Skips intermediate events during a drag, so the values are fetched once per finished
        // selection.
        if(event.getValueIsAdjusting()) {
            return;
        }
        ListSelectionModel listselectionmodel = (ListSelectionModel) event.getSource();
        if(listselectionmodel.isSelectionEmpty()) {
            return;
        }
        // Get selected item
        int i = listselectionmodel.getMinSelectionIndex();
        i = owner.columnsSorter.toModelRow(i);
        owner.columnIndex = i;
        // Find out distinct values for selected column
        try {
            // Get maximum value count
            int j = Integer.parseInt(owner.maxRowsField.getText());
            owner.valueNames = null;
            owner.valueNames = owner.dbMetadata.getSampleValues(owner.selectedTable,
                            owner.columnIndex, j);
        } catch(Exception exception) {
            owner.messageLabel.setMessage(exception.getMessage());
            return;
        }
        // A null result skips the rebuild, keeping the previous preview table.
        if(owner.valueNames != null) {
            // Load table with values
            owner.previewModel = null;
            owner.previewModel = new StringTableModel3(owner, headers, owner.valueNames);
            owner.previewSorter = new SortableTableModel(owner.previewModel);
            owner.previewSorter.setTableHeader(owner.previewTable.getTableHeader());
            owner.previewTable.setModel(owner.previewSorter);
        }
    }
}
