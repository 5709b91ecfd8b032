/*
 * Clears every tick in column 3 of the owner dialog's attribute table, then refreshes the table
 * and resets the owner's selected-attribute count and its on-screen number to zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener9 implements ActionListener {

	private DatabaseInputDialog owner;

	ClearSelectionListener9(DatabaseInputDialog owner) {

		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {

		boolean selected;

		for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
			// Only rows whose column-3 value is true are rewritten, so rows already cleared are
			// left alone.
			if ((selected = (Boolean) owner.attributeModel.getValueAt(i, 3))) {
				owner.attributeModel.setValueAt(new Boolean(false), i, 3);
			}
		}

		owner.attributeModel.fireTableDataChanged();
		owner.attributeCount = 0;
		owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
	}
}
