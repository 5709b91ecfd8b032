/*
 * Copies a worker's "progress" value to the controller's progress display as a fraction, e.g. 45
 * becomes 0.45. It cancels the second worker once the controller reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener17 implements PropertyChangeListener {

    private AttributePanelController task;

    ProgressListener17(AttributePanelController controller) {
        task = controller;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("progress")) {
            int v = (Integer) evt.getNewValue();
            if (task.controller != null) {
                // Update the progress bar
                task.controller.setProgress(v / 100.0);
                task.controller.refreshProgress();
            }
        }
        // The stop check runs on every property event, not only on progress ones; cancel(true)
        // also interrupts the worker.
        if (task.controller != null && task.controller.isStopped()) {
            task.secondWorker.cancel(true);
        }
    }
}
