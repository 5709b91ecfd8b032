/*
 * Copies the combo box's current selection into column 8 of every row of the table model when the
 * action fires, then refreshes the whole table with a single data-changed event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

final class ApplyToAllListener implements ActionListener {

	private JComboBox comboBox;
	private AbstractTableModel tableModel;


	ApplyToAllListener(ScalingPanel2 panel, JComboBox comboBox, AbstractTableModel tableModel) {

		this.comboBox = comboBox;
		this.tableModel = tableModel;

	}


	public final void actionPerformed(ActionEvent event) {

		String item = (String)comboBox.getSelectedItem();

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			// Column 8 is fixed here, so this only works with models whose column 8 accepts the
			// combo box's String items.
			tableModel.setValueAt(item, i, 8);
		}

		tableModel.fireTableDataChanged();

	}

}
