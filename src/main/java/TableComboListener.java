import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This listener sets the separator pattern for the specified attribute after user selects 
 * an entry.	
 */
final class TableComboListener implements ItemListener
{
	/** The combo box holding the separator patterns. */
	private JComboBox combo;
	
	/** The dialog that owns this listener. */
	private SplitValuesDialog dialog;
	
	/** The column index of the wide column that displays the separator patterns. */
	private int column;
	
	/**
	 * Builds the listener with the specified references to the dialog and the combo box.
	 *
	 * @param	dialog		the dialog that owns the table
	 * @param	combo		the combo box holding the separator patterns
	 * @param	column		the column of the separator patterns
	 */
	TableComboListener(SplitValuesDialog dialog, 
				       JComboBox combo, int column)
	{
		this.dialog = dialog;
		this.combo = combo;
		this.column = column;
	}
	
	/**
	 * Responds to changes in item selection by updating the separator patterns.
	 *
	 * @param	event		not used, may be null
	 */
	public final void itemStateChanged(ItemEvent event)
	{
		int index = dialog.table.getSelectedRow();
		
		// Does nothing when no row is selected.
		if (index >= 0)
		{
			// The selected row is a view index, so it is converted before writing to the model,
			// which may be sorted differently.
			int mIndex = dialog.rowSorter.convertRowIndexToModel(index);
			dialog.separator = (String)combo.getItemAt(combo.getSelectedIndex());
			dialog.tableModel.setValueAt(dialog.separator, mIndex, column);
			// Checking column 3 makes SelectRowsListener include this row.
			dialog.tableModel.setValueAt(new Boolean(true), mIndex, 3);	
		}
	}
}
