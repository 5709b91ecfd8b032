import javax.swing.table.AbstractTableModel;

/** 
*
* table model used by DatabaseViewDialog; the first column shows the entries of a string array
*
**/

public final class StringTableModel extends AbstractTableModel
	{
	/**
	 * Only column 0 shows data; every other column reads as null.
	 */
	private String[] columnNames;
	private String[] data; 
	/**
	 * The one-argument constructor leaves both counts at 0, so the table is empty. setData then
	 * sets the row count but not the column count.
	 */
	private int rowCount=0;
	private int columnCount=0;
	
	/**
	*
	* empty model
	**/
	
	StringTableModel(DatabaseViewDialog dialog)
		{
		}

	/**
	*
	* StringTableModel class constructor
	* @param DatabaseViewDialog
	* @param String[]
	* @param String[]
	**/
	
	StringTableModel(DatabaseViewDialog dialog, String[] columnNames, String[] data)
		{
		this.columnNames=columnNames;
		this.data=data;
		rowCount=data.length;
		columnCount=columnNames.length;
		}

	/**
 	* 
	* sets latest data array
	* @param String[]
	**/
	
	public final void setData(String[] data)
		{
		// No change event is fired here; callers must notify the table themselves.
		this.data=data;
		rowCount=this.data.length;
		}

	/**
 	* 
	* get number of table columns
	* @return int
	**/
	
	public final int getColumnCount()
		{
		return columnCount;
		}

	/**
 	* 
	* get number of table rows
	* @return int
	**/
	
	public final int getRowCount()
		{
		return rowCount;
		}

	/**
 	* 
	* get displayed column names
	* @param int column
	* @return String
	**/
	
	public final String getColumnName(int column)
		{
		return columnNames[column];
		}

	/**
 	* 
	* get cell object
	* @return Object
	**/
	
	public final Object getValueAt(int row, int column)
		{
		if(column==0)	return data[row];
		else return null;
		}

	/**
 	* 
	* set cell object given indices
	* @param Object
	* @param int
	* @param int
	**/
	
	public final void setValueAt(Object object, int row, int column)
		{
		// The column argument is not used for storage. Since no cell is editable, only direct
		// calls reach this method.
		data[row]=(String)object;
		fireTableCellUpdated(row, column);
		}

	/**
 	* 
	* get column class
	* @param int
	* @return Class
	**/
	
	// class references the type of information contained in the column 
	// needed for generic TableModel object
	
	public final Class getColumnClass(int column)
		{
		// The class is taken from the value in row 0, so the model needs at least one row and a
		// non-null value in that cell.
		return (getValueAt(0, column).getClass());
		}

	/**
 	* 
	* cells are NOT editable
	* @param int
	* @param int
	* @return boolean
	**/
	
	public final boolean isCellEditable(int i, int j)
		{
		return false;
		}
	}
