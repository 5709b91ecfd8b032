/*
 * Forwards the worker's "progress" property to the owner's progress helper and, on every property
 * event, checks whether the helper was stopped, cancelling the cut-point worker and allowing it to
 * be interrupted if so.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressChangeListener implements PropertyChangeListener {

	private IntervalSelectionPanel owner;


	ProgressChangeListener(IntervalSelectionPanel owner) {

		this.owner = owner;

	}


	public final void propertyChange(PropertyChangeEvent event) {

		if (event.getPropertyName().equals("progress")) {
			int progress = (Integer) event.getNewValue();
			owner.helper.setProgress(progress);
		}

		if (owner.helper.isStopped()) {
			// user cancelled
			owner.cutPointWorker.cancel(true);
		}

	}

}
