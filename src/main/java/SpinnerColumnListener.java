import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listens to changes in the spinner value and writes the value into column 7 of every row
final class SpinnerColumnListener implements ChangeListener
{
    private SpinnerNumberModel spinnerModel;
    private DiscretizeStep parent;
    
    

    
    SpinnerColumnListener( DiscretizeStep table, SpinnerNumberModel spinnerModel )
    {
        this.parent = table;
        this.spinnerModel = spinnerModel;
    }
    
    
    
    
    // catches the spinner value change event
    public final void stateChanged(ChangeEvent e)
    {
        for (int i = 0; i < this.parent.tableModel.getRowCount(); i++ )
        {
            // The same number goes into column 7 of every row.
            this.parent.tableModel.setValueAt( spinnerModel.getNumber(), i, 7 );
            
            // change state of the current phase to dirty
            this.parent.owner.setVisible(true);
            this.parent.owner.setBusy(false);
        }
        // The cast requires the spinner model to hold Integer values.
        this.parent.data.setMaxRows( ( (Integer)spinnerModel.getNumber() ).intValue() );
    }
    
}
