/*
 * Sets column 8 to true in every row of the ScalingPanel's table, refreshes the table, then sets
 * the panel's count and input field to the row count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener8 implements ActionListener {
	private ScalingPanel panel;
	
	//==============================================
	//
	// Constructor
	//
	// Create the listener.
	//
	//==============================================
	SelectAllListener8 (ScalingPanel panel) {
		this.panel = panel;
	}
	
	//==============================================
	//
	// actionPerformed()
	//
	// Selects all currently unselected rows.
	//
	//==============================================
	@Override
	public final void actionPerformed(ActionEvent event) {
		boolean rowChecked;
		for (int i = 0; i < panel.tableModel.getRowCount(); i++) {
			// Column 8 must hold Boolean values; a null cell there throws on unboxing.
			rowChecked = (boolean)panel.tableModel.getValueAt (i, 8);
			if (!rowChecked) {
				panel.tableModel.setValueAt (true, i, 8);
			}
		}
		panel.tableModel.fireTableDataChanged();
		// Every row is now checked, so a 12-row table gives a count of 12.
		panel.columnCount = panel.tableModel.getRowCount();
		panel.inputField.setText (Integer.toString(panel.columnCount));
	} // end of actionPerformed() method
} // end of SelectAllListener8 class
