/*
 * Shows a SwingWorker's progress in the owner frame's toolbar and, on any property event after the
 * toolbar reports stopped, cancels that worker with interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class WorkerProgressListener4 implements PropertyChangeListener
{

	private SwingWorker worker;
	private PageReadActionListener owner;
	
	WorkerProgressListener4(PageReadActionListener owner, SwingWorker worker)
	{
		this.owner = owner;
		this.worker = worker;
	}
	
	
	
	public final void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("progress"))
		{
			// Auto-unboxing turns the new value into an int.
			int progress = (Integer)evt.getNewValue();
			owner.frame.toolbar.setProgress( progress );
		}
		
		if (owner.frame.toolbar.isStopped())
			this.worker.cancel(true);
	}
	

}
