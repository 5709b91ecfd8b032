import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Select All" of the Choose tab: ticks every attribute.
 */
final class SelectAllListener5 implements ActionListener {

	private AttributeSelectionPanel4 owner;

	SelectAllListener5(AttributeSelectionPanel4 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		int rows = owner.attributeModel.getRowCount();
		// Only unticked rows are set, so the model's own count stays in step.
		for (int i = 0; i < rows; i++) {
			if (!((Boolean) owner.attributeModel.getValueAt(i, 7)).booleanValue()) {
				owner.attributeModel.setValueAt(Boolean.TRUE, i, 7);
			}
		}
		owner.attributeModel.fireTableDataChanged();
		owner.numAttributes = rows;
		owner.numSelectedField.setText(Integer.toString(rows));
	}
}
