import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Marks the workflow of the MissingPatternsPanel as dirty when combobox value(s) change
final class ReloadOnOptionChangeListener implements ItemListener
{
    
    private MissingPatternsPanel parent;
    

    
    ReloadOnOptionChangeListener( MissingPatternsPanel parent )
    {
        this.parent = parent;
    }
    
    
    
    
    // catches the combobox selection event
    public final void itemStateChanged(ItemEvent e)
    {
        this.parent.workflow.setVisible( true );
        this.parent.workflow.setBusy( false );
    }
    
}
