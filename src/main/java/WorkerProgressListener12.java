import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * Forwards the progress of the data sets task to the dialog's progress panel and cancels the
 * task once the panel reports it was stopped.
 */
final class WorkerProgressListener12 implements PropertyChangeListener {
	private SwingWorker worker;
	private CreateDataSetsDialog owner;

	WorkerProgressListener12(CreateDataSetsDialog owner, SwingWorker worker) {
		this.owner = owner;
		this.worker = worker;
	}

	/**
	 * The stop flag is checked on every property event, so a stop is also noticed on a state
	 * change.
	 */
	public final void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("progress")) {
			int progress = (Integer) event.getNewValue();
			owner.progressPanel.setProgress(progress);
		}
		if (owner.progressPanel.isStopped()) {
			worker.cancel(true);
		}
	}
}
