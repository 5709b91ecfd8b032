/*
 * Clears the selection flag (column 8) on every selected row of the owner's attribute model,
 * refreshes the table once, then resets the owner's index to 0 and shows it in the min field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener3 implements ActionListener {

	private IntervalSelectionPanel owner;


	DeselectAllListener3(IntervalSelectionPanel e) {

		owner = e;

	}


	public final void actionPerformed(ActionEvent event) {

		boolean selected;

		for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
			selected = (Boolean)owner.attributeModel.getValueAt(i, 8);
			if (selected) owner.attributeModel.setValueAt(new Boolean(false), i, 8);
		}

		owner.attributeModel.fireTableDataChanged();
		owner.index = 0;
		owner.minField.setText(Integer.toString(owner.index));

	}

}
