/*
 * Forwards a worker's progress events to the owner's progress panel and cancels the worker,
 * interrupting it, once that panel reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class WorkerProgressListener5 implements PropertyChangeListener {
	
	private SwingWorker worker; 
	private OpenFileListener4 owner;
	
	WorkerProgressListener5(OpenFileListener4 owner, SwingWorker swingWorker) {
		this.owner = owner;
		worker = swingWorker;
	}
	
	public final void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("progress")) {
			int progress = (Integer) event.getNewValue();
			owner.panel.progressPanel.setProgress(progress);
		}

		// Checked on every property change, not only progress, so any later event from the worker
		// can trigger the cancel.
		if (owner.panel.progressPanel.isStopped()) {
			worker.cancel(true);
		}
	}

}
