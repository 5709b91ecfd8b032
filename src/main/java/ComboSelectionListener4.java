/*
 * Applies the combo box's chosen type to the attribute in the selected table row, then refreshes
 * the column table.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// combo box selection
final class ComboSelectionListener4 implements ActionListener {
	private ColumnFileAddPanel owner;
	
	ComboSelectionListener4(ColumnFileAddPanel owner) {
		this.owner=owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		JComboBox cb=(JComboBox)e.getSource();
		int row=owner.columnTable.getSelectedRow();
		if (row<0) return;
		// Maps the selected view row through the sorter to the model row, because sorting can
		// reorder rows; that index picks the attribute from columnNames.
		int pos=owner.tableSorter.toModelRow(owner.columnTable.getSelectedRow());
		if (owner.columnNames==null) return;
		Attribute attr=(Attribute)owner.columnNames.get(pos);
		attr.setType((String)cb.getSelectedItem());
		owner.columnListModel.fireTableDataChanged();
	} 
	
} // end class
