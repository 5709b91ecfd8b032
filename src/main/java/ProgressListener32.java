import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
   Monitors the progress of a background task and cancels it on request.
 */
final class ProgressListener32 implements PropertyChangeListener {
	private RunActionListener2 task;
	
	ProgressListener32(RunActionListener2 task) {
		this.task = task;
	}
	
	//Invoked when progress (in percent) is made with the thread.
	public final void propertyChange(PropertyChangeEvent e) {
		// Runs for every property change, not only progress, so cancellation is also checked on
		// state changes.
		if (e.getPropertyName().equals("progress")) {
			int progress = (Integer) e.getNewValue();
			task.dialog.progressPanel.setProgress(progress);
		}
		if (task.dialog.progressPanel.isStopped()) {
			// Passing true interrupts the worker thread if it is running.
			task.dialog.firstWorker.cancel(true);
		}
	}
}
