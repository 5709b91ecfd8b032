import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for selecting column names.
 */
final class CheckboxTableModel extends DefaultTableModel {
	
    /** Column headers. */
	private String[] columnNames = { "Row", "Column Name", "Select" };

    /** Number of rows. */
    private int rowTotal;
	    
    /** Number of columns. */
    private int colTotal;
    
    /** The column names. */
    private Object[] names;
    
	/** Columns that are selected. */
    private Object[] selected = null;
    
    /** The parent frame. */
    private PhoneticEncodingDialog owner;
    		    
    /** Creates an empty table model. */
    CheckboxTableModel(PhoneticEncodingDialog window) {
    	
    	// With no names, the model has zero rows and zero columns and names and selected stay
    	// null.
    	owner = window;
	}

    /** Creates the table model. */
    CheckboxTableModel(PhoneticEncodingDialog window, String[] names) {
		super();
    	owner = window;

    	// A null name array gives the same empty model.
    	if (names == null) return;
    	
    	this.names = (Object[])names;
		rowTotal = names.length;
		colTotal = columnNames.length;
		
		// Set defaults: all rows selected.
		this.selected = new Object[rowTotal];
		for (int i = 0; i < rowTotal; i++) {
			selected[i] = new Boolean(true);
		}
	}

	/** Completes a required method. */
	public final int getColumnCount() {
		return colTotal;
	}

	/** Completes a required method. */
	public final int getRowCount() {
		return rowTotal;
	}

	/** Completes a required method. */
	public final String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/** Completes a required method. */
	public final Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// Column 0 shows the row index, which getSelectedRows returns.
			return new Integer(rowIndex);
		} else if (columnIndex == 1) {
			return ((String)names[rowIndex]);
		} else if (columnIndex == 2) {
			return ((Boolean)selected[rowIndex]);
		}
		return null;
	}

	/** Completes a required method. */
	public final void setValueAt(Object value, int row, int col) {
		boolean flag;
		// Every call on column 2 changes the count, even one that sets the value a row already
		// has.
		if (col == 2) {
			flag = ((Boolean)value).booleanValue();
			selected[row] = (Boolean)value;
			if (!flag) {
				owner.selectedCount--;
				owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
			} else {
				owner.selectedCount++;
				owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
			}
		}
	}
	
	/** Completes a required method. */
	public final Class getColumnClass(int c) {
		// The class is read from row 0, giving Integer, String and Boolean; column 2 is shown as a
		// checkbox, and an empty model has no row 0.
		return getValueAt(0, c).getClass();
	}

	/** Completes a required method. */
	public final boolean isCellEditable(int row, int col) {
		if (col == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Returns the objects that are selected. */
	public final ArrayList getSelectedRows() {
		// Returns the row indices of checked rows as Integers, in row order.
		ArrayList indices = new ArrayList();
		boolean flag;
		for (int i = 0; i < getRowCount(); i++) {
			flag = ((Boolean)getValueAt(i, 2)).booleanValue();
			if (flag) {
				indices.add((Integer)getValueAt(i, 0));
			}
		}
		return indices;
	}
}
