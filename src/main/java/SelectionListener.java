import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the listener that is called when an item(s) in the table
 * has been selected.
 */
final class SelectionListener implements ListSelectionListener {

	/**
	 * Panel holding the GUI components of this class.
	 */
    private MergePanel workspace;

    /**
     * Creates a new instance of <code>SelectionListener</code>.
     * @param panel a <code>MergePanel</code> whose reference is 
     * used to update the selected row and key.
     */
    SelectionListener(MergePanel panel) {
        this.workspace = panel;
    }

    /**
     * Responds when a row in the table has been selected. It stores
     * the selected row and the key of the corresponding model row.
     * @param ev <code>ListSelectionEvent</code> object describing the 
     * selection.
     */
    public final void valueChanged(ListSelectionEvent ev) {
        int viewIndex;
        Integer value;

        // this is needed to prevent selecting the
        // item twice
        if (ev.getValueIsAdjusting()) {
            // Adjusting events are skipped so that a drag or click stores a selection only once,
            // when it settles.
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
        if (lsm.isSelectionEmpty()) {
            // no rows are selected. ignore
            return;
        }
        else {
            // With several rows selected only the lowest one is used.
            this.workspace.pendingCount = lsm.getMinSelectionIndex();
            // The view row is converted to a model row before column 1 is read, so sorting does
            // not change which key is stored.
            viewIndex = this.workspace.sorter.toModelRow(this.workspace.pendingCount);
            value = ((Integer) this.workspace.attributeTableModel.getValueAt(viewIndex, 1));
            this.workspace.keyIndex = value.intValue();
        }
    }
}
