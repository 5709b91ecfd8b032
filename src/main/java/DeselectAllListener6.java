import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DeselectAllListener6 class takes all values of boolean ones to false.
 * If it is false, it stays false. Combined with SelectAllListener10 class.
 */

final class DeselectAllListener6 implements ActionListener {
	private ScalingPanel3 owner;
	
	DeselectAllListener6(ScalingPanel3 origin) {
		this.owner = origin;
	}
	
	/**
	 * Column 9 is the Select column. Only checked rows are written, so the model's per-toggle
	 * count changes fire once per real change. The count is then forced to 0.
	 */
	public final void actionPerformed(ActionEvent e) {
        for (int rowCtr = 0; rowCtr < owner.tableModel.getRowCount(); rowCtr++) {
        	boolean isChecked = ((Boolean)(owner.tableModel.getValueAt(rowCtr, 9))).booleanValue();
			if (isChecked)
				owner.tableModel.setValueAt(new Boolean(false), rowCtr, 9);
        }
        
        owner.tableModel.fireTableDataChanged();
        owner.columnCount = 0;
        owner.inputField.setText(Integer.toString(owner.columnCount));
	}
}
