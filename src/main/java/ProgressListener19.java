import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for the progress of a SwingWorker
 *
 */
final class ProgressListener19 implements PropertyChangeListener {
    // fields
    private VisualizeFrame frame;

    /** Creates a new instance of Listener */
    ProgressListener19(VisualizeFrame frame) {
        this.frame = frame;
    }

    /** Listens for a change in task progress and updates the dialog if one exists */
    public final void propertyChange(PropertyChangeEvent e) {
        if(e.getPropertyName().equals("progress")) {
            // Progress runs from 0 to 100 and is scaled to a fraction, so 45 becomes 0.45. Without
            // a parent dialog it is ignored.
            int progress = ((Integer)e.getNewValue()).intValue();
            if (frame.parentFrame != null) {
                frame.parentFrame.setProgress(progress/100.0);
                frame.parentFrame.refreshProgress();
            }
        }
        // Checked on every property event, and cancel(true) also interrupts the worker thread.
        if (frame.parentFrame != null && frame.parentFrame.isStopped()) {
            frame.worker.cancel(true);
        }
    }
}
