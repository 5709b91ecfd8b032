/*
 * Read-only Swing table model over a caller-supplied column-name array and row array, with row and
 * column counts cached from their lengths whenever they are set.
 */
import javax.swing.table.AbstractTableModel;

// Table model for viewing an array
final class ArrayTableModel extends AbstractTableModel
{
    
    private String[] columnNames;
    private Object[][] data;
    private int columnCount;
    private int rowCount;
    
    

    /**
     * The arrays are kept as given, not copied; the column count comes from columnNames, not from
     * the row widths.
     */
    ArrayTableModel( DataSetFrame dataSetFrame, String[] columnNames, Object[][] data )
    {
        this.columnNames = columnNames;
        this.data = data;
        this.columnCount = columnNames.length;
        this.rowCount = data.length;
    }
    
    
    
    
    public final void setData( String[] columnNames, Object[][] data )
    {
        this.columnNames = columnNames;
        this.data = data;
        this.columnCount = columnNames.length;
        this.rowCount = data.length;
        
        // The structure change is fired first so the table rebuilds its columns for the new names,
        // then the data change repaints the rows.
        this.fireTableStructureChanged();
        this.fireTableDataChanged();
    }
    
    
    
    
    
    public final int getColumnCount()
    {
        return this.columnCount;
    }

    
    
    
    public final int getRowCount()
    {
        return this.rowCount;
    }

    
    
    
    @Override
    public final String getColumnName(int col)
    {
        return this.columnNames[col];
    }

    
    
    
    public final Object getValueAt(int row, int col)
    {
        // Indices outside the cached counts give null instead of an array exception.
        if (
            row >= 0 && 
            row < this.rowCount && 
            col >= 0 &&
            col < this.columnCount
        )
            return this.data[row][col];
        else
            return null;
    }

    
    
    
    @Override
    public final boolean isCellEditable(int row, int col)
    {
        return false;
    }

    
    
    
    @Override
    public final void setValueAt(Object value, int row, int col)
    {
        // Out-of-range writes are ignored; since isCellEditable is always false, this path serves
        // code, not user editing.
        if (
            row >= 0 && 
            row < this.rowCount && 
            col >= 0 &&
            col < this.columnCount
        )
        {
            this.data[row][col] = value;
            this.fireTableCellUpdated(row, col);
        }
    }
    
}
