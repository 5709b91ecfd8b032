/*
 * Forwards the calculation worker's progress events to the options panel. On every property event,
 * not only progress, it cancels the worker with interruption once the panel reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressCancelListener4 implements PropertyChangeListener {
    private ScaleFrame owner = null;

    ProgressCancelListener4(ScaleFrame frame) {
        owner = frame;
    }

    public final void propertyChange(PropertyChangeEvent changeEvent) {
        if(changeEvent.getPropertyName().equals("progress")) {
            int progress = (Integer) changeEvent.getNewValue();
            owner.optionsPanel.setProgress(progress);
            }
        if(owner.optionsPanel.isStopped()) owner.calcWorker.cancel(true);
    }
}
