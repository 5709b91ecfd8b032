import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TaskProgressListener5 implements PropertyChangeListener {

	private AttributeSelectionPanel owner;

	/**
	 * Forwards worker progress to the progress panel and cancels the worker when stopped.
	 */
	TaskProgressListener5(AttributeSelectionPanel owner) {

		this.owner = owner;
	}

	public final void propertyChange(PropertyChangeEvent evt) {

		// The stop check runs on every property event, not only on progress. cancel(true) may
		// interrupt the worker.
		if (evt.getPropertyName().equals("progress")) {
			int progress = (Integer) evt.getNewValue();
			owner.progressPanel.setProgress(progress);
		}

		if (owner.progressPanel.isStopped()) {
			owner.worker.cancel(true);
		}
	}
}
