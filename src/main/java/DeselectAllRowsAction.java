/*
 * Unchecks column 7 in every row of the missing-patterns table model, fires a single data-changed
 * event after the loop, and sets the parent's selected count and its text field to 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Deselects all rows in the table
final class DeselectAllRowsAction implements ActionListener
{
    private MissingPatternsPanel parent;
    
    
    
    
    DeselectAllRowsAction( MissingPatternsPanel patternsPanel )
    {
        super();
        this.parent = patternsPanel;
    }
    
    
    
    
    
    public final void actionPerformed(ActionEvent e)
    {
        boolean b;
        for (int i = 0; i < this.parent.tableModel.getRowCount(); i++ )
        {
            // Column 7 must hold Boolean values; rows already false are skipped.
            b = ((Boolean)this.parent.tableModel.getValueAt(i,7)).booleanValue();
            if (b)
                this.parent.tableModel.setValueAt( new Boolean(false), i, 7 );
        }
        this.parent.tableModel.fireTableDataChanged();
        this.parent.selectedCount = 0;
        this.parent.selectedCountField.setText( Integer.toString(this.parent.selectedCount) );
    }

}
