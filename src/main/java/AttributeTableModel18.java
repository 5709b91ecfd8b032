/*
 * Backs a five-column Swing table of attributes, with columns for row, index, name, type and a
 * select checkbox, for a missing-values panel. Only the checkbox column is editable. Each change
 * to it goes through setValueAt, which also moves the panel's selected count and refreshes its
 * count field, so the panel's count and the checkboxes stay in step. setAttributes swaps in a new
 * attribute array only while the panel's status is not processed, and resets every row to
 * selected. selectedIndices collects the checked rows in ascending order.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

//********************************************************************
//********************  AttributeTableModel  *************************
//********************************************************************

// table model
final class AttributeTableModel18 extends AbstractTableModel 
{
	// model attributes
	private String columnNames[] = {"Row", "Index", "Attribute Name", "Type", "Select"};
	/**
	 * Equals attributes.length and sizes the selections array, so both arrays are indexed by the
	 * same row number.
	 */
	private int rowCount;
	private int columnCount;
	private Attribute[] attributes;
	/**
	 * One Boolean per row for the Select column; every row starts as true.
	 */
	private Object[] selections = null;
	/**
	 * The panel whose selectedCount and selectedCountField this model updates directly.
	 */
	private MissingValuesPanel2 panel;

	// constructor
	AttributeTableModel18(MissingValuesPanel2 mp, Attribute[] a) 
	{
		panel = mp;
		attributes = a;
		rowCount = attributes.length;
		columnCount = columnNames.length;
		selections = new Object[rowCount];
		
		for(int i = 0; i < rowCount; i++)
			selections[i] = new Boolean(true);
	}
	
	public final void setAttributes(Attribute[] a)
	{
		// Once the panel reports processed, a new attribute array is ignored and the table keeps
		// showing the old rows.
		if(!panel.status.isProcessed())
		{
			attributes = a;
			rowCount = attributes.length;
			columnCount = columnNames.length;
			selections = new Object[rowCount];
		
			for(int i = 0; i < rowCount; i++)
				selections[i] = new Boolean(true);
				
			// Every row was just reset to true, so the panel count is set to the full row count
			// rather than adjusted.
			panel.selectedCount = selections.length;
			panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
			fireTableDataChanged();
		}
	}
	
	// returns column count
	public final int getColumnCount()
	{
		return columnCount;
	}
 
	// returns row count
	public final int getRowCount()
	{
		return rowCount;
	}
 
	// returns column name
	public final String getColumnName(int column)
	{
		// return name of column
		return columnNames[column];
	}

	// returns cell value
	public final Object getValueAt(int row, int column)
	{
		// Columns 0 and 1 both return the row position, so the Index column shows the same number
		// as Row; for example, row 3 shows 3 in both.
		if(column == 0)
			return (new Integer(row));
		else if(column == 1)
			return (new Integer(row));
		else if(column == 2)
			return (attributes[row].getName()); 
		else if(column == 3)
			return (attributes[row].getType());
		else if(column == 4)
			return (Boolean) selections[row]; 
		
		return (null);
	}

	// sets cell value
	public final void setValueAt(Object aValue, int row, int column)
	{
		if(column == 4) 
		{
			// selected
			boolean b = ((Boolean) aValue).booleanValue();
			// The count changes on every call, even if the cell already held the same value, so
			// callers should only set a value that differs from the current one.
			selections[row] = (Boolean) aValue;
			if(b == false)
			{
				panel.selectedCount--;
				panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
			}
			else
			{
				panel.selectedCount++;
				panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
			}
		}
	}

	// returns column class
	public final Class getColumnClass(int column)
	{
		// The class is read from row 0, so columns 2 to 4 need at least one row; column 4 reports
		// Boolean, which makes the table draw it as a checkbox.
		return getValueAt(0, column).getClass();
	}

	// returns true if cell is editable
	public final boolean isCellEditable(int row, int column)
	{ 
		// return true if cell is editable
        if(column == 4)
			return true;
		else
			return false;
	}
	
	// returns selected indices
	public final ArrayList selectedIndices()
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		boolean b;
		for(int i = 0; i < getRowCount(); i++)
		{
			// Column 1 holds the row position, so for checked rows 0, 2 and 5 the list is [0, 2,
			// 5].
			if(b = ((Boolean) getValueAt(i, 4)).booleanValue())
				al.add((Integer) getValueAt(i, 1));
		}
		
		return al;
	}

	// release object
	public final void release()
	{
		// After this the name and attribute arrays are gone while rowCount remains, so
		// getColumnName and columns 2 and 3 must not be read again.
		columnNames = null;
		attributes = null;
	}
	
}
