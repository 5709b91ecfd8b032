/*
 * On mouse press, reads the owner table's selected view row, converts it to a model row through
 * the owner's row sorter, and reads the selected column and the click count.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableRowClickListener extends MouseAdapter {

	private IntervalSelectionPanel owner;


	TableRowClickListener(IntervalSelectionPanel owner) {

		this.owner = owner;

	}


	public final void mousePressed(MouseEvent event) {

		int viewRow = owner.table.getSelectedRow();
		// -1 means no row is selected; conversion is skipped then, since the row sorter rejects an
		// index outside the view.
		if (viewRow != -1) {
			int modelRow = owner.rowSorter.convertRowIndexToModel(viewRow);
			int col = owner.table.getSelectedColumn();
			if (modelRow != -1) {
				int mouseClickCount = event.getClickCount();
			}
		}

	}

}
