/*
 * Checks column 7 in every row of the missing-patterns table model and sets the parent's selected
 * count and its text field to the row count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Select all rows in the table
final class SelectAllRowsAction implements ActionListener
{
    private MissingPatternsPanel parent;
    
    
    
    SelectAllRowsAction( MissingPatternsPanel parent )
    {
        super();
        this.parent = parent;
    }
    
    
    
    
    public final void actionPerformed(ActionEvent e)
    {
        // This zero is overwritten after the loop with the row count, e.g. 12 rows give a count of
        // 12.
        this.parent.selectedCount = 0;
        boolean b;
        for (int i = 0; i < this.parent.tableModel.getRowCount(); i++ )
        {
            b = ((Boolean)this.parent.tableModel.getValueAt(i, 7)).booleanValue();
            if (!b)
                this.parent.tableModel.setValueAt( new Boolean(true), i, 7 );
        }
        this.parent.tableModel.fireTableDataChanged();
        this.parent.selectedCount = this.parent.tableModel.getRowCount();
        this.parent.selectedCountField.setText( Integer.toString(this.parent.selectedCount) );
    }
    
}
