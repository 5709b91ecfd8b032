/*
 * Feeds an eleven-column table of the owner's attributes, where each row can be selected for
 * imputation and given an impute choice. Rows follow owner.allIndices, so the owner must fill that
 * list before construction. Attributes with missing values start selected, every impute choice
 * starts at the first of owner.nominalOptions, and owner.selectedCount mirrors the checked boxes.
 * Edits set the owner's settings flag, and reload rebuilds the selections only while that flag is
 * set; refresh recomputes statistics but keeps the user's choices.
 */
import javax.swing.table.AbstractTableModel;

/**
 * Table row i shows the attribute at owner.allIndices.get(i). Column 1 maps the row back to
 * that attribute index.
 */
final class ImputeTableModel extends AbstractTableModel 
{
	private String[] columnNames = {"Row", "Index", "Attribute Name", "Type", "# Labels", 
																										"Mode", "Modal Freq", "Num Missing", "% Missing", 
																										"Impute", "Select"};
	private int rowCount;
	private int columnCount;
	private Attribute[] attributes;
	/**
	 * Per-row check box values and per-row impute choices, indexed by table row rather than by
	 * attribute index.
	 */
	private Object[] selections;
	private Object[] imputeValues;
	private ImputationPanel owner;
	
	/**
	 * Computes each listed attribute's mode before the table first reads columns 5 and 6; unlike
	 * reload and refresh, it does not recompute the missing percent.
	 */
	ImputeTableModel(ImputationPanel owner, Attribute[] attributes)
	{					
		int i, intValue;
        
        this.owner = owner;
		this.attributes = attributes;
		
		rowCount = owner.allIndices.size();
		columnCount = columnNames.length;
		 
		selections = new Object[rowCount];
		imputeValues = new Object[rowCount];		
		
		for (i = 0; i < rowCount; i++)
		{
			intValue = ((Integer)owner.allIndices.get(i)).intValue();
			if (this.attributes[intValue].getMissingCount() > 0)
				selections[i] = new Boolean(true);
			else 
				selections[i] = new Boolean(false);
			imputeValues[i] = owner.nominalOptions[0];			
		}
		// The count is rebuilt from zero instead of carried over from the owner. For example,
		// three rows with missing counts 4, 0 and 2 give a count of 2.
		owner.selectedCount = 0;
		for (i = 0; i < rowCount; i++)
			if (((Boolean)selections[i]).booleanValue())
				owner.selectedCount++;
		for (i = 0; i < owner.allIndices.size(); i++)
		{
			intValue = ((Integer)owner.allIndices.get(i)).intValue();
			
			this.attributes[intValue].computeMode(owner.dataName);
		}				
	}
    
    public final void reload(Attribute[] attributes)
    {
        int i;
        int intValue;
        
        // Does nothing unless the node is marked changed. Otherwise the current selections and
        // impute choices are kept.
        if (owner.settings.isVisible())
        {
        
            this.attributes = attributes;
            
            rowCount = owner.allIndices.size();
            columnCount = columnNames.length;
             
            selections = new Object[rowCount];
            imputeValues = new Object[rowCount];		
            
            for (i = 0; i < rowCount; i++)
            {
                intValue = ((Integer)owner.allIndices.get(i)).intValue();
                if (attributes[intValue].getMissingCount() > 0)
                    selections[i] = new Boolean(true);
                else 
                    selections[i] = new Boolean(false);
                imputeValues[i] = owner.nominalOptions[0];			
            }
            for (i = 0; i < owner.allIndices.size(); i++)
            {
                intValue = ((Integer)owner.allIndices.get(i)).intValue();
                attributes[intValue].computeMissingPercent();
                attributes[intValue].computeMode(owner.dataName);
            }
            // Only owner.selectedCount changes here; the count text field is not updated, unlike
            // in setValueAt.
            owner.selectedCount = 0;
            for (i = 0; i < rowCount; i++)
                if (((Boolean)selections[i]).booleanValue())
                    owner.selectedCount++;
            
            fireTableDataChanged();
        }
    }
   
    /**
     * Recomputes the missing percent and mode for each listed attribute and repaints, keeping the
     * selections and impute choices as they were. The row count follows the current size of
     * allIndices.
     */
    public final void refresh(Attribute[] attributes)
    {
    	int i, intValue;
    	
		this.attributes = attributes;
		
		rowCount = owner.allIndices.size();
		columnCount = columnNames.length;
        
		for (i = 0; i < owner.allIndices.size(); i++)
		{
			intValue = ((Integer)owner.allIndices.get(i)).intValue();
			attributes[intValue].computeMissingPercent();
			
			attributes[intValue].computeMode(owner.dataName);
		}				
		     	
    	fireTableDataChanged();    	    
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
	 * Each row first maps through allIndices, so with allIndices [2, 5], row 1 reads attributes[5]
	 * and column 1 shows 5. Columns 9 and 10 come from the per-row arrays instead, and a bad row
	 * index returns null.
	 */
	public final Object getValueAt(int rowIndex, int columnIndex) 
	{
		int intValue;
        
		if ((rowIndex < 0) || (rowIndex >= rowCount))
			return null;
			
		intValue = ((Integer)owner.allIndices.get(rowIndex)).intValue(); 
		
		if (columnIndex == 0)
		{			
			return new Integer(rowIndex);
		}
		// Attribute index
		else if (columnIndex == 1)
		{			
			return new Integer(intValue);
		}
		// Attribute name
		else if (columnIndex == 2)
		{			
			return attributes[intValue].getName();		
		}
		// Attribute type
		else if (columnIndex == 3)
		{			
			return attributes[intValue].getType();		
		}
		// Number of labels
		else if (columnIndex == 4)
		{		
			return new Integer(attributes[intValue].getValues().size());
		}
		// Mode
		else if (columnIndex == 5)
		{			
			return attributes[intValue].getModeName();			
		}
		// Modal frequency
		else if (columnIndex == 6)
		{
			return attributes[intValue].getModeCount();
		}
		// Number missing
		else if (columnIndex == 7)
		{
			return new Double(attributes[intValue].getMissingCount());
		}
		// Missing percent
		else if (columnIndex == 8)
		{
			return new Double(attributes[intValue].getMissingPercent());
		}
		// Impute choice
		else if (columnIndex == 9)
		{
			return (String) imputeValues[rowIndex];
		}
		// Selection check box 
		else if (columnIndex == 10)
		{			
			return (Boolean) selections[rowIndex];
		}
		else
			return null;
		
	}
	
	public final Class getColumnClass(int columnIndex)
    {
		// Use the class of the first row's value in the column
        return getValueAt(0, columnIndex).getClass(); 		
    }
	
	// Allows only the impute and selection columns to be editable
	public final boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		if ((columnIndex == 9) || (columnIndex == 10))
			return true; 
		else
			return false; 
	}

	/**
	 * Column 9 stores the chosen String. Column 10 stores the Boolean and moves the owner's count
	 * by one toward the new state. Every call, whatever the column, marks the settings visible and
	 * not processed, which lets a later reload rebuild the table.
	 */
	public final void setValueAt(Object value, int rowIndex, int columnIndex) 
	{			
		boolean boolValue;
		
		if (columnIndex == 9)
		{
			imputeValues[rowIndex] = (String) value;
		}
		else if (columnIndex == 10)
		{
			selections[rowIndex] = (Boolean) value;
			boolValue = ((Boolean)selections[rowIndex]).booleanValue();
			if (!boolValue)
			{
				owner.selectedCount--;
				owner.nominalCountField.setText(Integer.toString(owner.selectedCount));
			}
			else
			{
				owner.selectedCount++;
				owner.nominalCountField.setText(Integer.toString(owner.selectedCount));
			}			
		}
		// Any edit marks the node as changed and not processed.
		owner.settings.setVisible(true);
        owner.settings.setProcessed(false);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
    
    /**
     * Drops the arrays and column names, after which getValueAt and getColumnName fail, so call it
     * only when the table is being discarded.
     */
    public final void clear()
    {        
        columnNames = null;
        attributes = null;
        selections = null;
        imputeValues = null;
    }	
	
}
