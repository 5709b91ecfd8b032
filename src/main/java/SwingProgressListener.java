import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 This class passes the progress of the Swing Worker to the busy indicator
 and cancels the worker once the indicator is cancelled.
 */
final class SwingProgressListener implements PropertyChangeListener
{
    private SwingWorker worker;
    private TaskRunner taskRunner;

    SwingProgressListener(TaskRunner task, SwingWorker worker)
    {
        this.taskRunner = task;
        this.worker = worker;
    }

    public final void propertyChange(PropertyChangeEvent event)
    {
        // Other events, such as "state", carry different values and are not cast.
        if (event.getPropertyName().equals("progress"))
        {
            int percentage = ((Integer) event.getNewValue()).intValue();
            this.taskRunner.busyIndicator.setProgress(percentage);
        }

        // The check runs on every event, so a cancelled indicator stops the worker at its next
        // state or progress change.
        if (this.taskRunner.busyIndicator.isStopped())
        {
            this.worker.cancel(true);
        }

    }
}
