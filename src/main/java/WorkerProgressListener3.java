import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * Forwards worker progress to the dialog's progress display and cancels
 * the worker once the display reports it was stopped.
 */
final class WorkerProgressListener3 implements PropertyChangeListener
{
    private SwingWorker worker;
    private CreateSampleDialog owner;

    WorkerProgressListener3(final CreateSampleDialog parent, final SwingWorker task)
    {
        this.owner = parent;
        this.worker = task;
    }

    /**
     * Progress values come in as autoboxed Integers from SwingWorker.setProgress.
     */
    public final void propertyChange(final PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("progress")) {
            int progress = (Integer)evt.getNewValue();
            this.owner.resetHelper.setProgress(progress);
        }
        // The stop flag is checked on every property event, not only on progress, so a stop is
        // also noticed on a state change.
        if (this.owner.resetHelper.isStopped()) {
            // Passing true interrupts the worker thread if it is running.
            this.worker.cancel(true);
        }
    }
}
