/*
 * Shows read-only summary figures for a chosen subset of attributes. rows holds Integer attribute
 * indices, and table row r displays attributes[rows.get(r)] with its name, type, missing count,
 * missing percent and label count. clear drops the references when the table no longer needs them.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class AttributeSummaryTableModel extends AbstractTableModel 
{
	String[] columnNames = {"Row", "Index", "Attribute Name", "Type", "# Missing", 
																"% Missing", "# Labels"}; 
	int rowCount;
	int columnCount;
	/**
	 * Integer indices into attributes, one per table row; rowCount is fixed from its size at
	 * construction.
	 */
	ArrayList rows;
	Attribute[] attributes;
	
	AttributeSummaryTableModel(StatisticsFrame owner, Attribute[] attributes,
                                                                                ArrayList rows)
	{		
		this.rows = rows;
		this.attributes = attributes;
		rowCount = rows.size();
		columnCount = columnNames.length;		
	}
	
	public final int getColumnCount() 
	{
		return columnCount;
	}

	public final int getRowCount() 
	{
		return rowCount;
	}

	public final String getColumnName(int columnIndex) 
	{
		return columnNames[columnIndex];
	}

	/**
	 * An empty list, an out-of-range row or an out-of-range column gives null instead of throwing.
	 * Column 0 is the table position and column 1 the mapped attribute index: with rows [3, 7],
	 * row 1 shows index 7. The missing count is returned as a Double.
	 */
	public final Object getValueAt(int rowIndex, int columnIndex) 
	{
		int listIndex;
	
		if (rows.size() == 0)
			return null;
			
		if ((rowIndex < 0) || (rowIndex >= rowCount))
			return null;
		
		if ((columnIndex < 0) || (columnIndex >= columnCount))
			return null;
		
		listIndex = ((Integer)rows.get(rowIndex)).intValue();
		// Row number
		if (columnIndex == 0)
		{			
			return new Integer(rowIndex);
		}
		// Attribute index
		else if (columnIndex == 1)
		{			
			return new Integer(listIndex);
		}
		// Attribute name
		else if (columnIndex == 2)
		{			
			return attributes[listIndex].getName();		
		}
		// Attribute type
		else if (columnIndex == 3)
		{			
			return attributes[listIndex].getType();		
		}
		// Number missing
		else if (columnIndex == 4)
		{
			return new Double(attributes[listIndex].getMissingCount());
		}
		// % missing
		else if (columnIndex == 5)
		{
			return new Double(attributes[listIndex].getMissingPercent());
		}
		// # labels
		else if (columnIndex == 6)
		{
			return new Integer(attributes[listIndex].getValues().size());
		}
			else
			return null;
		
	}
	
	public final Class getColumnClass(int columnIndex) 
    {
		// Use the class of the first row's value in the column
        return getValueAt(0, columnIndex).getClass(); 		
    }
	
	// No cell is editable
	public final boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return false; 
	}

	// Releases the data held by the model
	void clear()
	{
		// After this call getColumnName and getValueAt can no longer work, so the table must stop
		// using the model.
		columnNames = null;
		attributes = null;
		rows = null;
	}
    	
}
