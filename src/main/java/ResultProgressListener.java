import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ResultProgressListener implements PropertyChangeListener
{
    private TableBuildTask owner;

    ResultProgressListener(TableBuildTask owner)
    {
        this.owner = owner;
    }

    public final void propertyChange(PropertyChangeEvent e)
    {
        // search for the progress property
        if(e.getPropertyName().equals("progress"))
        {
            // Only "progress" events update the bar. The stop check below runs on every property
            // event, cancelling the worker with interruption.
            int max = (Integer) e.getNewValue();
            // update the progress bar
            owner.statusPanel.setProgress(max);            
        }

        // check if stop is selected
        if(owner.statusPanel.isStopped())
        {
            owner.importWorker.cancel(true);
        }
    }         
}
