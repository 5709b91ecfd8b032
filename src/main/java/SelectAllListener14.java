/*
 * Sets the selection flag in column 7 of every table row, refreshes the table, shows the row count
 * as the selected count and drops any built model.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener14 implements ActionListener {
	private MissingValuesPanel owner;

	SelectAllListener14(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		for (int i = 0; i < owner.tableModel.getRowCount(); i++) {
			boolean selected;
			if (!(selected = ((Boolean) owner.tableModel.getValueAt(i, 7)).booleanValue()))
				owner.tableModel.setValueAt(new Boolean(true), i, 7);
		}
		owner.tableModel.fireTableDataChanged();
		// The count is the full row count, because every row, the class row included, is now
		// selected.
		owner.selectedCount = owner.tableModel.getRowCount();
		owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
		owner.modelBuilder = null;
	}
}
