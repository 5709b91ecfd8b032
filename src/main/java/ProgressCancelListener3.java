/*
 * Forwards progress events to the owner's progress listener. After any property change, it cancels
 * the preview worker with interruption once that listener reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressCancelListener3 implements PropertyChangeListener {

    private NumericConversionPanel owner;

    ProgressCancelListener3(NumericConversionPanel panel) {
        owner = panel;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("progress")) {
            int progress = (Integer) event.getNewValue();
            owner.progressListener.setProgress(progress);
        }

        // Checked on every event, not only progress ones.
        if (owner.progressListener.isStopped()) {
            //stop the worker once the user cancelled
            owner.previewWorker.cancel(true);
        }
    }
}
