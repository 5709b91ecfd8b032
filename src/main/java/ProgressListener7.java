import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** 
*
* used by progress bar to determine fate of <b>SwingWorker</b> thread
*
**/
    	
final class ProgressListener7 implements PropertyChangeListener
	{
	/**
	*
	* reference to SequencePlotPanel object
	**/
	
	private SequencePlotPanel owner=null;
	
	/**
	*
	* constructor with parent panel argument
	**/
		
	ProgressListener7(SequencePlotPanel owner)
		{
		this.owner=owner;
		}
	
	/** 
	*
	* updates progress (<b>propertyName="progress"</b>) and cancels the worker when the user stops the task
	* @param PropertyChangeEvent
	**/
		 
	public final void propertyChange(PropertyChangeEvent evt)
		{
		if (evt.getPropertyName().equals("progress"))
			{
			int progress=((Integer)evt.getNewValue()).intValue();
			owner.progressPanel.setProgress(progress);
			}
			
		// The stop check runs on every property event, not only progress, so a stopped panel
		// cancels the worker at the next event; cancel(true) may interrupt it mid-run.
		if (owner.progressPanel.isStopped())
			{
			owner.worker.cancel(true);
			}
		}
	}
