/*
 * Read-only table model with one row per attribute, showing its position twice, its name and its
 * type in four fixed columns.
 */
import javax.swing.table.AbstractTableModel;

// Creates the attribute viewing table model
final class AttributeTableModel7 extends AbstractTableModel
{
    private String[] columnNames = {"Row", "Index", "Attribute Name", "Type"};
    private int rowCount;
    private int columnCount;
    private Attribute[] attributes;
    
    
    
    
    protected AttributeTableModel7( 
        KeyedOperatorPanel toolBar, 
        Attribute[] attributes )
    {
        super();
        this.attributes = attributes;
        
        this.rowCount = attributes.length;
        this.columnCount = this.columnNames.length;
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
        // Columns 0 and 1 both return the row position as an Integer; columns past 3 return null.
        if (col == 0)
            return new Integer(row);
        else if (col == 1)
            return new Integer(row);
        else if (col == 2)
            return this.attributes[row].getName();
        else if (col == 3)
            return this.attributes[row].getType();

        return null;
    }

    
    
    
    @Override
    public final Class getColumnClass(int c)
    {
        // Derives each column's class from row 0, so it needs at least one attribute; for example
        // columns 0 and 1 report Integer.
        return getValueAt( 0, c ).getClass();
    }

    
    
    
    @Override
    public final boolean isCellEditable(int row, int col)
    {
        
        return false;
    }

}
