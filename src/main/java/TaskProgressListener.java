import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** 
*
* used by progress bar to stop <b>SwingWorker</b> threads
*
**/

final class TaskProgressListener implements PropertyChangeListener
	{ 
	/**
	*
	* reference to RunTrainingListener object
	**/
	
	private RunTrainingListener task=null;

	/**
	*
	* constructor with task argument
	**/
		 
	TaskProgressListener(RunTrainingListener task)
		{
		this.task=task;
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
			task.dialog.progressPanel.setProgress(progress);	
			}	
		// The stop check runs on every property event, not only progress, so a stopped panel
		// cancels task.dialog.firstWorker at the next event, possibly interrupting it.
		if (task.dialog.progressPanel.isStopped())
			{
			task.dialog.firstWorker.cancel(true);
			}
		}
	}
