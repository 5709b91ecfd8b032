/*
 * Each ticked row in column 7 is written back as FALSE through the owner's attribute model, then
 * the whole table is redrawn and the owner's count and its field are set to zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Deselect All" of the Choose tab: unticks every attribute.
 */
final class ClearSelectionListener implements ActionListener {

	private AttributeSelectionPanel4 owner;

	ClearSelectionListener(AttributeSelectionPanel4 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
			if (((Boolean) owner.attributeModel.getValueAt(i, 7)).booleanValue()) {
				owner.attributeModel.setValueAt(Boolean.FALSE, i, 7);
			}
		}
		owner.attributeModel.fireTableDataChanged();
		// Zero matches the loop above, which leaves no row ticked.
		owner.numAttributes = 0;
		owner.numSelectedField.setText("0");
	}
}
