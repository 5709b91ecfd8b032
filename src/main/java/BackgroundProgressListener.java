/*
 * Forwards the worker's progress events to the owner's progress panel, and cancels the owner's
 * worker, with interruption, whenever the panel reports that it has been stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class BackgroundProgressListener implements PropertyChangeListener {
    private NormalQuantilePanel owner;
    /**
    * The constructor initializes the panel owner.
    */
    BackgroundProgressListener(NormalQuantilePanel panel) {
        owner = panel;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        // The stop check below runs on every property event, not only on progress events.
        if (event.getPropertyName().equals("progress")) {
            int progress = ((Integer)event.getNewValue()).intValue();
            owner.progressPanel.setProgress(progress);
        }
        if (owner.progressPanel.isStopped()) {
            owner.worker.cancel(true);
        }
    }
}
