import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per entry of missingIndices. The last column is an editable Remove
 * checkbox, and the count of checked rows is kept in panel.selectedCount.
 */
final class AttributeTableModel13 extends AbstractTableModel {
	
	// Instance Data Members 
		// Set externally
		private MissingValuesPanel3 panel;
		// Set internally
		private String[] columnNames 	= {"Row", "Index", "Attribute Name", "Type", "Num labels", "Entropy", "% Missing", "Remove"};
		private Object[] selected		= null;
		private int rowCount			= 0;
		private int columnCount			= 0;
		private Attribute[] attributes	= null;

	/** Constructor - creates a new AttributeTableModel with the given Panel as its
	 * owner and the given attribute and attribute index data. */
	AttributeTableModel13(MissingValuesPanel3 panel, Attribute[] attributes, ArrayList missingIndices) {
		// Call the superclass constructor
		super();
		
		// Set all the data that was passed to us
		this.panel = panel;
		this.attributes = attributes;
		
		// Set all the data that was built internally
		rowCount = missingIndices.size();
		columnCount = columnNames.length;
		// One Boolean per row, all false, so every Remove box starts unchecked and
		// getColumnClass(7) reports Boolean.
		selected = new Object[rowCount];
		for (int i=0 ; i < rowCount ; i++)
			selected[i] = new Boolean(false);
			
		// Generate the data
		for (int i=0; i<this.attributes.length; i++) {
			// Statistics are computed for every attribute here, not only the ones listed in
			// missingIndices. Entropy is computed as nominal or numeric depending on the attribute
			// type.
			this.attributes[i].computeMissingPercent();
			this.attributes[i].computePercents();
	
			if (this.attributes[i].isNominal())
				this.attributes[i].computeEntropyNominal();
			else
				this.attributes[i].computeEntropyNumeric();
			}
			
		// Reset the counts for the table
		panel.selectedCount = 0;
	}

	/** Run every time there's a new data set. Resets the selection count and the
	 * selected row, and fires a table data changed event. */
	public final void reloadAttributes(Attribute[] attributes, ArrayList missingIndices) {
		// Verify that a data set exists and has attributes
		if (panel.controller.isProcessed()) return;

		// Set all the data that was passed to us
		this.attributes = attributes;

		// Set all the data that was built internally
		rowCount = missingIndices.size();
		columnCount = columnNames.length;
		selected = new Object[rowCount];
		for (int i=0 ; i < rowCount ; i++)
			selected[i] = new Boolean(false);
			
		// Generate the data
		for (int i=0; i<missingIndices.size(); i++) {
			// Each entry is a position in the attributes array and must be a valid index into it.
			// Unlike the constructor, both entropy methods run for every listed attribute.
			int index = ((Integer) missingIndices.get(i)).intValue();
			this.attributes[index].computeMissingPercent();
			this.attributes[index].computePercents();
			this.attributes[index].computeEntropyNominal();
			this.attributes[index].computeEntropyNumeric();
			}
				
		// Reset the counts for the table
		panel.selectedCount = 0;
		// -1 means no row is selected.
		panel.lastRow = -1;
		panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
		fireTableDataChanged();
	}
	
	/** Sets the attributes and recalculates all the associated data for them. */
	public final void setAttributes(Attribute[] attributes, ArrayList missingIndices) {
		this.attributes = attributes;
		rowCount = missingIndices.size();
		columnCount = columnNames.length;
		Object[] oldSelected = selected;
		selected = new Object[rowCount];
		for (int i=0 ; i < rowCount ; i++)
			selected[i] = (oldSelected != null && i < oldSelected.length) ? oldSelected[i] : new Boolean(false);
		for (int i=0; i<missingIndices.size(); i++) {
			int index = ((Integer) missingIndices.get(i)).intValue();
			this.attributes[index].computeMissingPercent();
			this.attributes[index].computePercents();
			this.attributes[index].computeEntropyNominal();
			this.attributes[index].computeEntropyNumeric();
			}
		fireTableDataChanged();
	}
	
	/** Returns the number of columns. */
	public final int getColumnCount() { return columnCount; }
	
	/** Returns the number of rows. */
	public final int getRowCount() { return rowCount; }
	
	/** Returns the name of the column. */
	public final String getColumnName(int col) { return columnNames[col]; }
	
	/** Returns the value in the table. */
	public final Object getValueAt(int row, int col) {
		if ((row < 0) || (row >= rowCount) || (col < 0) || (col >= columnCount))
			return null;
			
		// Rows are mapped through panel.missingIndices, not through the list given to the
		// constructor or reload. Its size must match rowCount, or the get below can fail.
		if (panel.missingIndices.size() == 0)
			return null;

		// row is the position in the missing list; index is the position in the attributes array.
		int index = ((Integer) panel.missingIndices.get(row)).intValue();
		if (col==0) return new Integer(row);

		else if (col == 1)
			return new Integer(index);
		else
		if (col == 2)
			return (attributes[index].getName());
		else
		if (col == 3)
			return attributes[index].getType();
		else
		if (col == 4) {
			// Only nominal attributes show a label count; every other type shows 0.
			if (attributes[index].getType().equalsIgnoreCase("nominal"))
				return new Integer(attributes[index].getNumValues());
			else
				return new Integer(0);
		}
		else
		if (col == 5)
			return Double.valueOf(panel.numberFormat.format(attributes[index].getEntropy()));
		else
		if (col == 6)
			return Double.valueOf(panel.numberFormat.format(attributes[index].getMissingPercent()));
		else
		if (col == 7)
			return selected[row];

		else return null;
	}
	
	/** Returns the class of the cells in the table. */
	public final Class getColumnClass(int col) { return getValueAt(0, col).getClass(); }
	
	/** Checks to see if a table cell is editable. */
	public final boolean isCellEditable(int row, int col) {
		// Only the Remove column (7) can be edited.
		if (col < 7)
			return false;
		else
			return true;
	}
	
	/** Sets the new value in the table cell. */
	public final void setValueAt(Object value, int row, int col) {
		// Update the selection count when the Remove column changes
		if (col == 7) {
			// value must be a Boolean. The count goes up on every true and down on every false, so
			// it stays correct only if each edit flips the state.
			boolean selectedNow = ((Boolean) value).booleanValue();
			selected[row] = (Boolean) value;
			if (selectedNow == false) {
				panel.selectedCount--;
				panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
				}
			else {
				panel.selectedCount++;
				panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
				}
			}

		// Tell the system there was a change
		panel.controller.setVisible(true);
		// Any call marks the controller modified and unlocks it, whatever the column.
		panel.controller.setProcessed(false);
	}

	/** Memory Management */
	public final void clear() {
		// After clear the model cannot be read again, because getColumnName and getValueAt
		// dereference these arrays.
		columnNames = null;
		selected = null;
		attributes = null;
	}
}
