/*
 * Checks every unchecked box in the owner panel's selection column, redraws the table, and shows
 * the row count as the selected count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener2 implements ActionListener {
	private MissingValuesPanel2 owner;
	
	SelectAllListener2(MissingValuesPanel2 panel){
		owner = panel;
	}
	
	public final void actionPerformed(ActionEvent event){
		for (int i = 0; i < owner.tableModel.getRowCount(); ++i){
			boolean selected = ((Boolean) owner.tableModel.getValueAt(i, owner.selectionColumn)).booleanValue();
			if (!selected){
				owner.tableModel.setValueAt(new Boolean(true), i, owner.selectionColumn);
			}
		}
		owner.tableModel.fireTableDataChanged();
		// The count is set from the row count directly because every row is now checked.
		owner.selectedCount = owner.tableModel.getRowCount();
		owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
	}
}
