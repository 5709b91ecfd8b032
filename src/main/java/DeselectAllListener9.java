/*
 * Clears the selection flag in column 7 of every table row except the class row, then refreshes
 * the table, zeroes the count shown and drops any built model.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener9 implements ActionListener {
	private MissingValuesPanel owner;

	DeselectAllListener9(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		for (int i = 0; i < owner.tableModel.getRowCount(); i++) {
			boolean selected;
			// A row is only rewritten when it is currently selected and is not the class
			// attribute's row, so the class row keeps its flag.
			if ((selected = ((Boolean) owner.tableModel.getValueAt(i, 7)).booleanValue())
					&& i != owner.classIndex)
				owner.tableModel.setValueAt(new Boolean(false), i, 7);
		}
		owner.tableModel.fireTableDataChanged();
		owner.selectedCount = 0;
		owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
		owner.modelBuilder = null;
	}
}
