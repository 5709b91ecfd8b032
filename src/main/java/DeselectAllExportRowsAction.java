/*
 * Sets the checkbox in column 8 of every row of the parent's table model to false, fires one
 * data-changed event, and resets the parent's index to 0, shown in minField.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Unchecks all items in the table
final class DeselectAllExportRowsAction implements ActionListener
{
    
    private DiscretizeStep parent;
    

    
    DeselectAllExportRowsAction( DiscretizeStep format )
    {
        this.parent = format;
    }


    public final void actionPerformed(ActionEvent e)
    {
        boolean b;
        for (int i = 0; i < this.parent.tableModel.getRowCount(); i++ )
        {
            // Only rows still checked are written.
            b = ( (Boolean)this.parent.tableModel.getValueAt(i, 8) ).booleanValue();
            if (b)
                this.parent.tableModel.setValueAt( new Boolean(false), i, 8 );
        }
        this.parent.tableModel.fireTableDataChanged();
        this.parent.index = 0;
        this.parent.minField.setText( Integer.toString(this.parent.index) );
    }

}
