import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
   Listens to any value change in the row selection table and shows
   the attributes of the selected row.
 */
final class SelectionRowListener implements ListSelectionListener {
	private NominalAttributeEditor taskPanel;
	
	/**
		Constructs a selection row listener.
		@param panel a nominal attribute editor instance
	 */
	SelectionRowListener(final NominalAttributeEditor panel) {
		this.taskPanel = panel;
	}
	
	public final void valueChanged(final ListSelectionEvent event) {
		// Intermediate events during a drag are skipped, so attributes are shown once per finished
		// selection.
		if (event.getValueIsAdjusting()) {
			return;
		}
		
		ListSelectionModel lsm = (ListSelectionModel) event.getSource();
		if (lsm.isSelectionEmpty()) {
			return;
		}
		
		// With several rows selected, only the lowest view index is used.
		taskPanel.attrIndex = lsm.getMinSelectionIndex();
		
		// convert tabular view index to data model index
		int selectedRow = taskPanel.nominalSorter.toModelRow(taskPanel.attrIndex);
		// get column index
		int index = (Integer) taskPanel.nominalTableModel.getValueAt(selectedRow, 0);
		if (index == -1) {
			return;
		}
		
		taskPanel.showAttributes(taskPanel.attributeList, index);
	}
}
