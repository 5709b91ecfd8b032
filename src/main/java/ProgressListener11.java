/*
 * Forwards a worker's progress to DiscretizeRunPanel's helper and cancels the worker once the
 * helper reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener11 implements PropertyChangeListener 
{
    private DiscretizeRunPanel owner;
    
    ProgressListener11(DiscretizeRunPanel owner)
    {
        this.owner = owner;
    }
	
    public final void propertyChange(PropertyChangeEvent evt)
    {
    	if (evt.getPropertyName().equals("progress")) 
		{
    		int progress = 
    			((Integer) evt.getNewValue()).intValue();
    		owner.helper.setProgress(progress);
		}
    	// The stop check runs on every property change, not only on progress events, so any later
    	// event from the worker can trigger the cancel.
    	if (owner.helper.isStopped())
		{
			owner.worker.cancel(true);
		}
    }
}
