/*
 * On each mouse press reads the table's selected view row; when one exists it maps it through the
 * parent's row sorter to a model row and reads the selected column, with -1 meaning none.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Allows handling of mouse events (i.e. row select) in the table
final class TableRowMouseAdapter extends MouseAdapter 
{

    private DiscretizeStep parent;
    
    
    
    TableRowMouseAdapter( DiscretizeStep table )
    {
        super();
        this.parent = table;
    }
    
    
    
    @Override
    public final void mousePressed( MouseEvent e )
    {
        int selRow = this.parent.table.getSelectedRow();
        int modelRow = -1;
        int selCol = -1;
        if ( selRow != -1 )
        {
            // The mapping is needed because sorting makes view and model rows differ.
            modelRow = this.parent.rowSorter.convertRowIndexToModel( selRow );
            selCol = this.parent.table.getSelectedColumn();
            if ( modelRow != -1 )
            {
                e.getClickCount();
            }
        }
    }
    
}
