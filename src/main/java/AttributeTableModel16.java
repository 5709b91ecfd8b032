import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the numeric conversion panel.
 */
final class AttributeTableModel16
extends AbstractTableModel
{
    private String columnNames[] = {"Row", "Index", "Attribute Name", "Type", 
    		"Num Labels", "Num Missing", "% Missing", "Options", "Select"};    
    private int rowCount, columnCount;
    // indices of rows in the attribute table
    private ArrayList rowIndexes; 
    private Attribute[] attributes;
    private Object[] selected, options;
    private NumericConversionPanel owner;

    /**
     * Constructor for Attribute Table Model.
     */
    AttributeTableModel16(NumericConversionPanel owner, Attribute[] attributes, 
    		ArrayList rowIndexes)
    {
		super();
		this.owner = owner;
		this.rowIndexes = rowIndexes;
		this.attributes = attributes;	
		// Row i shows attributes[rowIndexes.get(i)]. All rows start selected with the second
		// option name, and the owner's count equals the row count.
		rowCount = rowIndexes.size();
		columnCount = columnNames.length;
		selected = new Object[rowCount]; 
		options = new Object[rowCount];
		for (int i = 0; i < rowCount; i++) {
		    selected[i] = new Boolean(true);
		    options[i] = owner.optionNames[1];
		}
		owner.numSelected = rowCount;	
		// Weights are computed once here for each shown attribute; neither refresh method
		// recomputes them.
		for(int i = 0; i < rowIndexes.size(); i++)
			attributes[((Integer) rowIndexes.get(i)).intValue()].computeWeights();
		fireTableDataChanged();
   }
      
    /**
     * Refresh attribute table with a new set of data.
     */
    public final void refreshData(Attribute[] attributes, ArrayList rowIndexes)
    {
        // Ignored unless the controller is active. Resets every row to selected, resets the
        // owner's count and sets previewRow to -1.
        if(!owner.controller.isProcessed()) { 
			this.rowIndexes = rowIndexes;
			this.attributes = attributes;	
			rowCount = rowIndexes.size();
			columnCount = columnNames.length;	
			selected = new Object[rowCount]; 
			options = new Object[rowCount];
			for (int i = 0; i < rowCount; i++) {
			    selected[i] = new Boolean(true);
			    options[i] = owner.optionNames[1];
			}
			owner.numSelected = rowCount;
			owner.numSelectedField.setText(Integer.toString(owner.numSelected));
			owner.previewRow = -1;
			fireTableDataChanged();
        }
    }
    
	/**
	 * Refresh the table model.
	 * @param attributes Attribute[]
	 * @param rowIndexes ArrayList
	 */
	public final void replaceData(Attribute[] attributes, ArrayList rowIndexes)
	{
		// Unlike refreshData, this leaves the selection and option arrays and the owner's count as
		// they were.
		this.rowIndexes = rowIndexes;
		this.attributes = attributes;	
		rowCount = rowIndexes.size();
		columnCount = columnNames.length;
		fireTableDataChanged();
	}
	
    /**
     * Gets total number of columns.
     * @return number of columns
     */
    public final int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Gets total number of rows.
     * @return number of rows
     */
    public final int getRowCount()
    {
        return rowCount;
    }

    /**
     * Gets name of the column indicated
     * @param column
     * @return name of column
     */
    public final String getColumnName(int column)
    {
        return columnNames[column];
    }

    /**
     * Gets object to be displayed at row and column specified
     * @param row
     * @param column
     * @return Object to be displayed
     */
    public final Object getValueAt(int row, int column)
    {
    	// Out-of-range cells return null.
    	if(row < 0 || row >= rowCount || column < 0 || column >= columnCount)
            return null;
    	int index = ((Integer) rowIndexes.get(row)).intValue();
        // Column 0 is the display row; column 1 is the attribute's index in the attributes array.
        if(column == 0)
            return new Integer(row);
        if(column == 1)
            return new Integer(index);
        else if(column == 2)
            return attributes[index].getName();
        else if(column == 3)
            return attributes[index].getType();        
        else if(column == 4)
            return new Integer(attributes[index].getValues().size());        
        else if(column == 5)
            return new Double(attributes[index].getMissingCount());
        else if(column == 6)                
            return Double.parseDouble(owner.numberFormat.format(attributes[index].getMissingPercent()));
       if(column == 7)
            return (String) options[row];
        if(column == 8)
            return (Boolean) selected[row];
        return null;
    }

    /**
     * Gets the class of the column.
     * @param column
     * @return column class
     */
    public final Class getColumnClass(int column)
	{
			Object value = getValueAt(0, column);
			return (value == null) ? super.getColumnClass(column) : value.getClass();
	}

    /**
     * Checks whether the cell at row and column can be edited.        
     * @param       row         row of the cell
     * @param       column      column of the cell
     * @return      cellEditable
     */
    public final boolean isCellEditable(int row, int column)
    {
        // Only the Options and Select columns are editable.
        if((column == 7) || (column == 8))
            return true;
        else
            return false;
    }

    /**
     * Sets the value of the cell at row and column with the value supplied.
     * @param       value   Object to be set for the cell
     * @param       row     row number 
     * @param       column  column number
     */
    public final void setValueAt(Object value, int row, int column)
    {
        // The owner's count moves by one on every Select write according to the new value alone,
        // so only real changes should be passed. Any call marks the controller modified.
        if(column == 7) {
            options[row] = (String) value;
        } else if(column == 8) {
            selected[row] = (Boolean) value;
            boolean newVal = ((Boolean) value).booleanValue();
            if(! newVal) {
            	owner.numSelected--;
            	owner.numSelectedField.setText(Integer.toString(owner.numSelected));
            } else {
            	owner.numSelected++;
            	owner.numSelectedField.setText(Integer.toString(owner.numSelected));
            }
        }
        // set the modified flag to true.
        owner.controller.setVisible(true);
        owner.controller.setBusy(false); 
    }
    
    
    /**
     * Drops the data; the model should not be used afterwards.
     */
    public final void clear()
    {
    	this.columnNames = null;
    	this.rowIndexes = null;
    	this.attributes = null;
    	this.selected = null;
    	this.options = null;
    }    
}
