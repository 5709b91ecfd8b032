import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressUpdateListener3 implements PropertyChangeListener {

	private OutlierFilterFrame owner;

	/**
	 * Forwards worker progress to the options panel and cancels the worker when stopped.
	 */
	ProgressUpdateListener3(OutlierFilterFrame owner) {

		this.owner = owner;
	}

	public final void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("progress")) {
			int progress = (Integer) evt.getNewValue();
			// Progress events update the bar. The stop check runs on every event and cancels the
			// worker with interruption.
			owner.options.setProgress(progress);
		}

		if (owner.options.isStopped()) {
			owner.calcWorker.cancel(true);
		}
	}
}
