/*
 * Passes a worker's progress to ScatterPlotPanel's progress panel and cancels the worker once that
 * panel reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class WorkerProgressListener6 implements PropertyChangeListener 
{
    private ScatterPlotPanel owner;
    
    WorkerProgressListener6(ScatterPlotPanel owner)
    {
        this.owner = owner;
    }
	
    public final void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("progress")) 
		{
			int progress = ((Integer) evt.getNewValue()).intValue();
			owner.progressPanel.setProgress(progress);
		}
    	// Checked on every property change, so a stop takes effect on the next event of any kind.
    	if (owner.progressPanel.isStopped())
		{
			owner.worker.cancel(true);
		}
    }
}
