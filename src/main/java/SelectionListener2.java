import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *	Records which attribute row was chosen in the sort setup table.
*/

final class SelectionListener2 implements ListSelectionListener {
	private SortSetupPanel owner;
	
	SelectionListener2(SortSetupPanel owner) {
		this.owner = owner;
	}
	
	/**
     *	Stores the selected row and the index of its attribute in the owning panel.
     **/
	public final void valueChanged(ListSelectionEvent event) {
		// Ignore extra messages.
        if (event.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel selectionModel =
			(ListSelectionModel) event.getSource();
		if (selectionModel.isSelectionEmpty()) {
			return;
		}
		// Only the lowest selected view row is used, and it is converted to a model row. Column 1
		// of that row holds the attribute index.
		owner.pendingCount = selectionModel.getMinSelectionIndex();
		int row = owner.sortTableModel.toModelRow(owner.pendingCount);
		int index = (Integer) owner.attributeTableModel.getValueAt(row, 1);
		owner.selectedAttribute = index;
	}

}
