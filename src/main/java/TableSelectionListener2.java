/*
 * Reacts to a settled selection in the frame's table list: it translates the view row to a model
 * row, clears the preview, loads that table's columns, records the previous and newly selected
 * table names, and resets the loader's data source node. If loading the columns fails, the error
 * is shown and the selected table name is left as it was.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener2 implements ListSelectionListener {

    private DatabaseViewFrame owner;

    /** Constructs TableSelectionListener2 for table
     * @param owner DatabaseViewFrame - owner frame.
     */
    TableSelectionListener2(DatabaseViewFrame owner) {
        this.owner = owner;

    }

    public final void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel selectionmodel = (ListSelectionModel) e.getSource();

        if (selectionmodel.isSelectionEmpty()) {
            //No rows are selected.
            return;
        }

        // Get selected row id
        int selectedTableIndex = selectionmodel.getMinSelectionIndex();
        if (selectedTableIndex == -1) {
            owner.messageLabel.showError("Please select table name.");
            return;
        }
        // Translate index
        selectedTableIndex = owner.tablesSorter.toModelRow(selectedTableIndex);

        // Clear preview table
        owner.previewTable.setModel(new StringTableModel3(owner));

        // Load new columns
        try {
            owner.loadColumns(selectedTableIndex);
        } catch (Exception ex) {
            owner.messageLabel.showError(ex.getMessage());
            return;
        }

        // lastQuery keeps the table name that was selected before this change.
        owner.lastQuery = owner.selectedTable;
        owner.selectedTable = owner.tableNames[selectedTableIndex];

        if (owner.selectedTable == null) {
            owner.messageLabel.showError("Table name cannot be null. Please select table name.");
            return;
        }

        // Clear Loader parameters
        FlowNode node;
        if (owner.loader != null) {
            node = owner.loader.getDataSource();
            if (node != null) {
                // The source node gets a first row of 10000, is made visible and is marked
                // unprocessed.
                node.getInParams().setFirstRow(10000);
                node.setVisible(true);
                node.setProcessed(false);
            }
        }
    }
}
