import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Sets the dirty flag when the observed state changes
final class RefreshStateListener implements ChangeListener
{

    private DiscretizeStep parent;
    
    

    RefreshStateListener( DiscretizeStep parent )
    {
        this.parent = parent;
    }
    
    
    

    public final void stateChanged(ChangeEvent e)
    {
        // change state of the current phase to dirty
        this.parent.owner.setVisible(true);
        this.parent.owner.setBusy(false);
    }
    
}
