/*
 * When the combo box selection changes and a table row is selected, sets the type of that row's
 * attribute to the chosen item. It also drops the attribute's index from nominalDeselected, marks
 * the data source visible and unprocessed, and writes true into column 3 of the row.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ComboBoxItemListener2 implements ItemListener {
	private JComboBox comboBox;
	private DatabaseInputDialog panel;

	ComboBoxItemListener2(DatabaseInputDialog panel, JComboBox comboBox) {
		this.panel = panel;
		this.comboBox = comboBox;
	}

	public final void itemStateChanged(ItemEvent ie) {
		int selected;
		int index;
		if ((selected = panel.attributeTable.getSelectedRow()) >= 0) {
			// The view row is converted to a model row because the table may be sorted.
			index = panel.sortedModel.toModelRow(panel.attributeTable.
												   getSelectedRow());
			panel.attributes[index].
					setType( (String) comboBox.getItemAt(comboBox.
					getSelectedIndex()));
			Integer ndx = new Integer(index);
			panel.nominalDeselected.remove(ndx);
			// Notify the data source of the change
			if (panel.dataSource != null) {
				panel.dataSource.setVisible(true);
				panel.dataSource.setProcessed(false);
			}
			panel.attributeTable.setValueAt(new Boolean(true), selected, 3);
		}
	}
}
