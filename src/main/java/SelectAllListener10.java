/*
 * Sets the select flag in column 9 of every row and then makes the owner's count equal to the row
 * count, updating its input field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SelectAllListener10 class takes all values of boolean ones to true.
 * SelectAllListener10 and DeselectAllListener6 complement each other.
 */

final class SelectAllListener10 implements ActionListener {
	private ScalingPanel3 owner;
	
	SelectAllListener10(ScalingPanel3 owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {		
        for (int rowCtr = 0; rowCtr < owner.tableModel.getRowCount(); rowCtr++) {
        	boolean isChecked = ((Boolean)(owner.tableModel.getValueAt(rowCtr, 9))).booleanValue();
			// Only unchecked rows are written, so rows that are already selected are left alone.
			if (!isChecked)
				owner.tableModel.setValueAt(new Boolean(true), rowCtr, 9);
        }
        
        owner.tableModel.fireTableDataChanged();
        // The count is set directly, so it ends equal to the number of rows whatever it was
        // before.
        owner.columnCount = owner.tableModel.getRowCount();
        owner.inputField.setText(Integer.toString(owner.columnCount));
	}
}
