/*
 * Forwards the worker's "progress" property to the owner's progress panel. On every property
 * change it cancels the owner's worker, with interruption, once the panel reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener monitors the progress of the worker thread.
 */
final class ProgressChangeListener2 implements PropertyChangeListener {
    private MergePanel owner;

    ProgressChangeListener2(MergePanel owner) {
        super();
        this.owner = owner;
    }
    
    public final void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("progress")) {
            int value = ((Integer) e.getNewValue()).intValue();
            this.owner.progressPanel.setProgress(value);
        }
        
        // The stop check runs for any property change, not only progress.
        if (this.owner.progressPanel.isStopped()) {
            this.owner.worker.cancel(true);
        }
    }
}
