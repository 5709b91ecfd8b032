/*
 * Relays a worker's "progress" events to the owner's stoppable progress panel. On every event,
 * whatever its name, it cancels the worker with interruption once the panel reports a stop, so a
 * stop takes effect only when the worker next fires an event.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener6 implements PropertyChangeListener {

    private ParetoChartPanel owner;

    ProgressListener6(ParetoChartPanel owner) {
        super();
        this.owner = owner;
    }

    public final void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals("progress")) {
            int progress = (Integer) evt.getNewValue();
            this.owner.progressPanel.setProgress(progress);
        }

        // need to stop the task if requested

        StoppableProgressPanel progressPanel = this.owner.progressPanel;
        if (progressPanel.isStopped()) {
            this.owner.worker.cancel(true);
        }
    }
}
