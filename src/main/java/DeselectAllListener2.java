/*
 * Unchecks every checked box in the owner panel's selection column, redraws the table, and sets
 * the panel's selected count and its display to zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener2 implements ActionListener {
	private MissingValuesPanel2 owner;
	
	DeselectAllListener2(MissingValuesPanel2 panel){
		owner = panel;
	}
	
	public final void actionPerformed(ActionEvent event){		
		for (int i = 0; i < owner.tableModel.getRowCount(); ++i){
			boolean selected = ((Boolean) owner.tableModel.getValueAt(i, owner.selectionColumn)).booleanValue();
			// Only rows that are checked are written; unchecked rows are left as they are.
			if (selected){
				owner.tableModel.setValueAt(new Boolean(false), i, owner.selectionColumn);
			}
		}
		owner.tableModel.fireTableDataChanged();
		owner.selectedCount = 0;
		owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
	}

}
