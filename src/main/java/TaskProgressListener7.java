import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
   Monitors progress of the attribute editor's background task.
 */
final class TaskProgressListener7 implements PropertyChangeListener {
	private NominalAttributeEditor taskPanel;
	
	TaskProgressListener7(NominalAttributeEditor taskPanel) {
		this.taskPanel = taskPanel;
	}
	
	//Invoked when progress (in percent) is made with the thread.
	public final void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("progress")) {
			// Progress values arrive as Integer percentages from 0 to 100.
			int progress = (Integer) e.getNewValue();
			taskPanel.progressHandler.setProgress(progress);
		}
		// Checked on every property change, so cancellation is handled even without a progress
		// update.
		if (taskPanel.progressHandler.isStopped()) {
			taskPanel.saveWorker.cancel(true);
		}
	}
}
