/*
 * Forwards a worker's progress values to the owner's helper, and on every event of any property
 * cancels the owner's worker with interruption once the helper reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Listens for a SwingWorker's state changes
final class ExportProgressListener implements PropertyChangeListener
{
    
    private DiscretizeStep owner;

    

    ExportProgressListener( DiscretizeStep owner )
    {
        this.owner = owner;
    }
    
    
    
    
    public final void propertyChange(PropertyChangeEvent evt)
    {
        if ( evt.getPropertyName().equals("progress") )
        {
            int progress = ( (Integer)evt.getNewValue() ).intValue();
            this.owner.helper.setProgress( progress );
        }

        if ( this.owner.helper.isStopped() )
            this.owner.worker.cancel(true);
    }
}
