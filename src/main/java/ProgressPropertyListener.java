import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *	Forwards the sort worker's progress to the progress meter and cancels the worker when the user stops it.
*/

final class ProgressPropertyListener implements PropertyChangeListener {
	/** The panel holding the progress meter */
	private SortSetupPanel owner;
	/** The worker performing the sort */
	private ExternalSortWorker worker;
	
	ProgressPropertyListener(SortSetupPanel owner, ExternalSortWorker worker) {
		this.owner = owner;
		this.worker = worker;
	}
	
	/*
     *	Updates the meter on progress changes and cancels the worker when the stop button was pressed.
     */
	public final void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("progress")) {
			int progress = (Integer) event.getNewValue();
			owner.progressHandler.setProgress(progress);
		}
		// The stop check runs on every property event, not only progress events. cancel(true) also
		// interrupts the worker thread.
		if (owner.progressHandler.isStopped()) {
			worker.cancel(true);
		}
	}
}
