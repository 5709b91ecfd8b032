/*
 * Unticks every row whose column-3 flag is true, then notifies the table once and resets the
 * selected-attribute count and its text field to zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionsAction implements ActionListener {
	private ControlPanel owner;
	
	ClearSelectionsAction(ControlPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		boolean selected;
		
		for(int i = 0; i < owner.attributeTableModel.getRowCount(); i++) {
			// Only ticked rows are rewritten, so rows already false are left alone.
			if ((selected = (Boolean)owner.attributeTableModel.getValueAt(i,3)) == true)
				owner.attributeTableModel.setValueAt(new Boolean(false), i, 3);
		}
		
		// A single fireTableDataChanged after the loop redraws the whole table.
		owner.attributeTableModel.fireTableDataChanged();
		owner.attributeCount=0;
		owner.numSelectedField.setText(Integer.toString(owner.attributeCount));			
	}	
}
