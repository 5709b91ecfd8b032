import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the values of the selected attribute of the Split Values dialog in its preview list.
 */
final class SplitValuesSelectionListener implements ListSelectionListener {

	private SplitValuesDialog owner;

	SplitValuesSelectionListener(SplitValuesDialog owner) {
		this.owner = owner;
	}

	public final void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int index = owner.table.getSelectedRow();
		if (index >= 0) {
			// attributes are indexed by model row
			int row = owner.rowSorter.convertRowIndexToModel(index);
			owner.previewList.setListData(owner.columns[row].getLabelList());
		}
	}
}
