/*
 * Applies the type picked in the combo box to the attribute in the selected table row, marks the
 * data source as needing processing again, and ticks that row's selection column.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ClassComboListener implements ItemListener {
	private JComboBox combo;
	private ControlPanel owner;
	
	ClassComboListener(ControlPanel owner, JComboBox combo) {
		this.owner = owner;
		this.combo = combo;
	}
	
	public final void itemStateChanged(ItemEvent e) {
        int row = -1;
		
	    if((row = owner.attributeTable.getSelectedRow()) >= 0) {
		    // The table may be sorted, so the view row is mapped back to the model row before it
		    // indexes the attributes array.
		    int index = owner.sortedTableModel.toModelRow(owner.attributeTable.getSelectedRow());
		    owner.attributes[index].setType((String)combo.getItemAt(combo.getSelectedIndex()));
		    // The index is boxed, so the remove call matches the element by value.
		    owner.nominalIndices.remove(new Integer(index));
		    
		    if(owner.dataSource != null) {
		    	owner.dataSource.setVisible(true);
		    	owner.dataSource.setProcessed(false);
		    }
		    
		    // Column 3 holds the row's Boolean selection flag.
		    owner.attributeTable.setValueAt(new Boolean(true), row, 3);
		}
	}
}
