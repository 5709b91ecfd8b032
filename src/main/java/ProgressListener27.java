import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listen for changes in the background thread, propagate progress in the progress bar
 *
 */
final class ProgressListener27 implements PropertyChangeListener
{     
    private DataPreparationPanel owner;
    
    ProgressListener27(DataPreparationPanel owner)
    {
        this.owner = owner; 
    }    

    public final void propertyChange(PropertyChangeEvent e)
    {   
        // search for the progress property
        if(e.getPropertyName().equals("progress"))
        {
            // Only "progress" events change the bar. Every property event also checks for a stop
            // request and cancels the owner's worker with interruption.
            int max = (Integer) e.getNewValue();
            // update the progress bar
            owner.progressHandler.setProgress(max);
        }
        
        // check if stop is selected
        if(owner.progressHandler.isStopped())
        {
            owner.worker.cancel(true);
        }
    }        
}
