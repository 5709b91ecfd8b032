import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * This class is used for displaying the progress of a task being run in background.
 */
final class ProgressCancelListener implements PropertyChangeListener {
    private SwingWorker worker;
    private TaskRunner taskRunner;

    ProgressCancelListener(TaskRunner task, SwingWorker worker) {
        this.taskRunner = task;
        this.worker = worker;
    }

    /**
     * Passes progress updates to the busy indicator and cancels the worker once the indicator is cancelled.
     */
    public final void propertyChange(PropertyChangeEvent event) {
        // Only "progress" events carry an Integer, which SwingWorker limits to 0 to 100.
        if (event.getPropertyName().equals("progress")) {
            int percentage = (Integer) event.getNewValue();
            this.taskRunner.busyIndicator.setProgress(percentage);
        }

        // Cancellation is checked on every property change, including state events. cancel(true)
        // interrupts the worker thread if it is running.
        if (this.taskRunner.busyIndicator.isStopped()) {
            this.worker.cancel(true);
        }
    }
}
