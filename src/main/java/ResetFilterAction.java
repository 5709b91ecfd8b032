import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Marks the workflow as dirty and not busy when the action fires
final class ResetFilterAction implements ActionListener
{
    
    private MissingPatternsPanel parent;
    
    
    
    ResetFilterAction( MissingPatternsPanel parent )
    {
        this.parent = parent;
    }
    
    
    

    public final void actionPerformed(ActionEvent e)
    {
        // Every event flags the step for a rerun and clears busy, whichever button fired.
        this.parent.workflow.setVisible( true );
        this.parent.workflow.setBusy( false );
    }

}
