/*
 * Checks column 8 in every row of the parent's table model, fires one data-changed event, and sets
 * the parent's index to the row count, so 12 rows show 12 in minField.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Selects all items in the table
final class SelectAllExportRowsAction implements ActionListener
{
    
    private DiscretizeStep parent;

    

    SelectAllExportRowsAction( DiscretizeStep parent )
    {
        this.parent = parent;
    }
    
    
    

    public final void actionPerformed(ActionEvent e)
    {
        boolean b;
        for (int i = 0; i < this.parent.tableModel.getRowCount(); i++ )
        {
            b = ( (Boolean)this.parent.tableModel.getValueAt(i, 8) ).booleanValue();
            // Rows already checked are left untouched.
            if (!b)
                this.parent.tableModel.setValueAt( new Boolean(true), i, 8 );
        }
        this.parent.tableModel.fireTableDataChanged();
        this.parent.index = this.parent.tableModel.getRowCount();
        this.parent.minField.setText( Integer.toString(this.parent.index) );
    }

}
