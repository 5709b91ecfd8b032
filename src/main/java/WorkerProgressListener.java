/*
 * Passes a worker's progress events to the owner panel's progress display, and cancels the owner's
 * worker with interruption once the display reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class WorkerProgressListener implements PropertyChangeListener {
	private MissingValuesPanel2 owner;
	
	WorkerProgressListener(MissingValuesPanel2 panel){
		owner = panel;
	}
	
	public final void propertyChange(PropertyChangeEvent event){
		if (event.getPropertyName().equals("progress")){
			int progress = ((Integer) event.getNewValue()).intValue();
			owner.progressDisplay.setProgress(progress);
		}
		// Checked on every property change, not only progress events, so a stop is acted on at the
		// next event of any kind.
		if (owner.progressDisplay.isStopped()){
			owner.worker.cancel(true);
		}
	}
}
