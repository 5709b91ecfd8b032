/*
 * Forwards a worker's "progress" values to the main window's toolbar. On every property change,
 * not only progress, it cancels the worker with interruption if the toolbar reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class ProgressListener29 implements PropertyChangeListener
{
    private SwingWorker worker;
    private StartWorkerActionListener owner;

    ProgressListener29(StartWorkerActionListener owner, 
    		SwingWorker worker)
    {
        this.owner = owner;
        this.worker = worker;
    }
    
    public final void propertyChange(PropertyChangeEvent evt)
    {
    	if (evt.getPropertyName().equals("progress"))
    	{
	        int progress = (Integer) evt.getNewValue();
	        owner.mainWindow.toolbar.setProgress(progress);
    	}
        if (owner.mainWindow.toolbar.isStopped()) 
        {
            this.worker.cancel(true);
        }
    }
}
