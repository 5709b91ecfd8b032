/*
 * Sets the selection flag (column 8) on every unselected row of the owner's attribute model,
 * refreshes the table, and stores the row count as the owner's index, shown in the min field; rows
 * already selected are not rewritten.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener3 implements ActionListener {

	private IntervalSelectionPanel owner;


	SelectAllListener3(IntervalSelectionPanel owner) {

		this.owner = owner;

	}


	public final void actionPerformed(ActionEvent event) {

		boolean selected;

		for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
			selected = (Boolean)owner.attributeModel.getValueAt(i, 8);
			if (!selected) owner.attributeModel.setValueAt(new Boolean(true), i, 8);
		}

		owner.attributeModel.fireTableDataChanged();
		owner.index = owner.attributeModel.getRowCount();
		owner.minField.setText(Integer.toString(owner.index));

	}

}
