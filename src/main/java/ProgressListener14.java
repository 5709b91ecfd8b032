/*
 * Forwards a split worker's progress events to the owner's progress display, and cancels the
 * worker with interruption once the display reports that it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener14 implements PropertyChangeListener {

    private SplitConfigPanel owner;

    ProgressListener14(SplitConfigPanel owner) {
        this.owner = owner;
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("progress")) {
            int progress = ((Integer) evt.getNewValue()).intValue();
            owner.progressDisplay.setProgress(progress);
        }

        if (owner.progressDisplay.isStopped()) {
            owner.splitWorker.cancel(true);
        }

    }
}
