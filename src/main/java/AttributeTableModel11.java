import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Controls the format of the table to display attributes that have missing values.
 */
final class AttributeTableModel11 extends AbstractTableModel {     

	// data members
	String[] columnNames = {"Row", "Index", "Attribute Name", "Type", "#Labels", 
			"Num Missing", "% Missing", "Predict"};
	int rowCount = 0;
	int columnCount = 0;
	Attribute[] attributes = null;
	ArrayList rowIndices = null;
	Object[] selectedFlags = null;
	/**
	 * A reference to the calling dialog.
	 */
	MissingValuesPanel owner;


	// constructor
	/**
	 * Reads the attributes that have missing values.
	 * 
	 * @param callingObject                 A reference to the calling dialog.
	 * @param attributes                       All the attributes represented in the data source.
	 * @param attributeIndices          Indices of attributes in the data source that have 
	 * missing values. 
	 */    
	AttributeTableModel11(MissingValuesPanel callingObject, Attribute[] attributes, 
			ArrayList attributeIndices) {
		// Rows are the attributes listed in attributeIndices. Each entry in that list indexes into
		// attributes.
		super();
		// reference to the calling object
		this.owner = callingObject;
		// assign copy of attributes to object attributes
		this.attributes = attributes;
		// assign indices for attributes with missing values
		rowIndices = attributeIndices;
		// set row count to number of attributes with missing values
		rowCount = rowIndices.size();
		// set column count equal to number of elements in column names array
		columnCount = columnNames.length;
		// assign flag array to indicate whether value in last column is checked or unchecked
		selectedFlags = new Object[rowCount];
		// A row is flagged for prediction only when its attribute has at least one missing value.
		for (int i=0; i<rowCount; i++) {
			// get the index of the attribute with missing values from attributeIndices array list
			int index = ((Integer)rowIndices.get(i)).intValue();
            if (this.attributes[index].getMissingCount() > 0) {
            	selectedFlags[i] = new Boolean(true);
            }
            else {
            	// if attribute does not have missing values (should not occur),
            	// set flag to false, meaning it is not selected
            	selectedFlags[i] = new Boolean(false);
            }
        }
		// selectedCount starts at the number of rows, whatever the flags hold.
		this.owner.selectedCount = selectedFlags.length;
        // compute missing percent for each attribute
        for (int i=0; i<attributes.length; i++) {
            // Missing percent is computed for every attribute, not only the listed ones, so column
            // 6 has a value for each row.
            attributes[i].computeMissingPercent();
        }
	}   

	@Override
	public final int getRowCount() {
		// The row count comes from the owner's list, while getValueAt bounds rows by the rowCount
		// field. The two agree while that list is the one passed in here.
		return owner.attributeIndices.size();
	}

	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}
	
	@Override
	public final Object getValueAt(int row, int column) {
		// Out-of-range cells yield null rather than an exception.
		if (row < 0 || row >= rowCount || 
				column < 0 || column >= columnCount) return null;
		// get the index of the attribute with missing values from attributeIndices array list
		int index = ((Integer)rowIndices.get(row)).intValue();
		// Column 0 is the row's position in this table. Column 1 is the attribute's index in the
		// data source.
		if (column == 0) {
			return new Integer(row);  
		}
		if (column == 1) {
			// return index of attribute with missing values
			return new Integer(index);  
		}
		if (column == 2) {
			return attributes[index].getName();    
		}
		if (column == 3) {
			return attributes[index].getType(); 
		}
		if (column == 4) {
			if (attributes[index].isNominal()) {
				return new Integer (attributes[index].getNumValues());
			}
			// Non-nominal attributes show 0 labels.
			return new Integer(0); 
		}
		if (column == 5) {
			return new Double(attributes[index].getMissingCount());
		}
		if (column == 6) {
			return new Double(attributes[index].getMissingPercent());
		}
		if (column == 7) {
			return selectedFlags[row];  
		}
	    return null;
	}
	
	@Override
	public final Class getColumnClass(int column) { 
		// Column types follow row 0's values. The Boolean in column 7 makes JTable draw a check
		// box there.
		return getValueAt(0, column).getClass(); 
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		// Only the Predict column is editable.
		if (column < 7) {
			return false; 
		}
		return true;
	}
	
	@Override
	public final void setValueAt(Object aValue, int row, int column) {
		// Each edit moves the count by exactly one, so the count stays right only if every edit
		// flips the flag.
		if (column == 7) {
			boolean selected = ((Boolean)aValue).booleanValue();
			selectedFlags[row] = (Boolean) aValue;   
			// if the selected flag is false (i.e., unselected)
			// decrement the selected counter
			if (!selected) {
				owner.selectedCount--;
				owner.selectedCountField.setText(Integer.toString(
						owner.selectedCount));                
			}
			// otherwise, increment the selected counter
			else {
				owner.selectedCount++;
				owner.selectedCountField.setText(Integer.toString(
						owner.selectedCount));                 
			}
		}
		// Every call marks the explorer as changed and not applied; buildModel reads the flags.
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
	}

	/**
	 * Drops all references. The model is not usable afterwards.
	 */
	public final void clear() {
		columnNames = null;
		attributes = null;
		rowIndices = null;
		selectedFlags = null;
	}

	/**
	 * Replaces the attributes and rebuilds the selection flags when the explorer is active.
	 * 
	 * @param attributes                       All the attributes represented in the data source.
	 * @param attributeIndices          Indices of attributes that have missing values.
	 */
	void resetAttributes(Attribute[] attributes, ArrayList attributeIndices) {
		// When the explorer is not active, nothing changes and no table event fires.
		if (!owner.explorer.isProcessed()) {
			this.attributes = attributes;
			rowIndices = attributeIndices;
			rowCount = rowIndices.size();
			columnCount = columnNames.length;
			// Flags are rebuilt from scratch, so earlier user choices are lost.
			selectedFlags = new Object[rowCount];
			for (int i=0; i<rowCount; i++) {
				int index = ((Integer)rowIndices.get(i)).intValue();
				if (this.attributes[index].getMissingCount() > 0) {
					selectedFlags[i] = new Boolean(true);
				}
				else {
					selectedFlags[i] = new Boolean(false);
				}
			}
			owner.selectedCount = selectedFlags.length;
			for (int i=0; i<this.attributes.length; i++) {
				this.attributes[i].computeMissingPercent();
			}
			fireTableDataChanged();
		}
	}

	/**
	 * Replaces the attributes, keeping the current selection flags.
	 * 
	 * @param attributes                       All the attributes represented in the data source.
	 * @param attributeIndices          Indices of attributes that have missing values.
	 */
	void updateAttributes(Attribute[] attributes, ArrayList attributeIndices) {
		// selectedFlags is kept and only extended for added rows, so flags stay matched to rows by
		// position, not by attribute.
		this.attributes = attributes;
		rowIndices = attributeIndices;
		rowCount = rowIndices.size();
		columnCount = columnNames.length;
		if (selectedFlags.length < rowCount) {
			Object[] flags = new Object[rowCount];
			System.arraycopy(selectedFlags, 0, flags, 0, selectedFlags.length);
			for (int i=selectedFlags.length; i<rowCount; i++) {
				int index = ((Integer)rowIndices.get(i)).intValue();
				flags[i] = new Boolean(this.attributes[index].getMissingCount() > 0);
			}
			owner.selectedCount += rowCount - selectedFlags.length;
			selectedFlags = flags;
		}
		for (int i=0; i<this.attributes.length; i++) {
			this.attributes[i].computeMissingPercent();
		}
		fireTableDataChanged();
	}
}
