/*
 * Backs a five-column Swing table listing attributes, each with a check box that starts checked.
 * Reload rebuilds the rows only while the owner's session is unprocessed. Each check box edit
 * keeps the owner's selected count and its text field in step, and getSelectedIndices returns the
 * checked rows' index values.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class AttributeSelectTableModel extends AbstractTableModel 
{
	private String[] columnNames = {"Row", "Index", "Attribute Name", "Type", "Select"};
	private int rowCount;
	private int columnCount;
	private Attribute[] attributes;
	/**
	 * One Boolean per attribute row, matched to attributes by position; column 4 reads and writes
	 * here.
	 */
	private Object[] selections = null;
	private LagDataPanel owner;
	
	AttributeSelectTableModel(LagDataPanel owner, Attribute[] attributes)
	{		
        this.owner = owner;	
		this.attributes = attributes;
		
		rowCount = attributes.length;
		columnCount = columnNames.length;
		selections = new Object[rowCount];
		
		for (int i = 0; i < rowCount; i++)
		{
			selections[i] = new Boolean(true);
		}
	} 
    
    /**
     * Leaves the model untouched once the session is processed. Otherwise every row is checked
     * again, so the owner's count is reset to the row count before listeners are told the data
     * changed.
     */
    public final void reload(Attribute[] attributes)
    {
        int i;
        
        if (!owner.session.isProcessed())
        {        
            this.attributes = attributes;
            
            rowCount = attributes.length;
            columnCount = columnNames.length;
                       
            selections = new Object[rowCount];
            
            for (i = 0; i < rowCount; i++)
            {
                selections[i] = new Boolean(true);
            }
            owner.selectedCount = selections.length;
            owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
            
            fireTableDataChanged();
        }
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
	 * Columns 0 and 1 both return the row index, so row i reports index i. Name and type come
	 * straight from attributes[i], and any column past 4 yields null.
	 */
	public final Object getValueAt(int rowIndex, int columnIndex) 
	{
		// Row number
		if (columnIndex == 0)
		{			
			return new Integer(rowIndex);
		}
		// Attribute index
		else if (columnIndex == 1)
		{			
			return new Integer(rowIndex);
		}
		// Attribute name
		else if (columnIndex == 2)
		{			
			return attributes[rowIndex].getName();		
		}
		// Attribute type
		else if (columnIndex == 3)
		{			
			return attributes[rowIndex].getType();		
		}
		// Selection check box
		else if (columnIndex == 4)
		{			
			return (Boolean) selections[rowIndex];
		}
		else
			return null;
		
	}
	
	/**
	 * Only column 4 is stored. The owner's count moves by one on each call according to the new
	 * value: false decrements and true increments, and the field then shows the new total.
	 */
	public final void setValueAt(Object value, int rowIndex, int columnIndex) 
	{			
		boolean boolValue;
		
		if (columnIndex == 4)
		{
			boolValue = ((Boolean)value).booleanValue();
			selections[rowIndex] = (Boolean) value;
			if (!boolValue)
			{
				owner.selectedCount--;
				owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
				return;
			}
			else
			{
				owner.selectedCount++;
				owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
			}
		}
	}
	
	public final Class getColumnClass(int columnIndex) 
    {
		// Use the class of the first row's value in the column
        return getValueAt(0, columnIndex).getClass(); 		
    }
	
	// Allows only the selection check box to be editable
	public final boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		if (columnIndex == 4)
			return true;
		else 
			return false; 
	}
    	
	/**
	 * Walks every row and collects column 1 of each checked row, in row order; with rows 0 and 2
	 * checked out of three, the list is [0, 2].
	 */
	public final ArrayList getSelectedIndices()
	{
		ArrayList selectedList = new ArrayList();		
		boolean bool;
		
		for (int i = 0; i < getRowCount(); i++)
		{
			bool =  ((Boolean)getValueAt(i, 4)).booleanValue();
			if (bool)	
				selectedList.add((Integer)getValueAt(i, 1));
		}
		return selectedList;
	}

}
