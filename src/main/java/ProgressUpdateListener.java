/*
 * Relays progress events to the owner's controller as a fraction and asks it to refresh. If the
 * controller reports it was stopped, the conversion worker is cancelled with interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressUpdateListener implements PropertyChangeListener {

    private NumericConversionPanel owner;

    ProgressUpdateListener(NumericConversionPanel panel) {
        owner = panel;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("progress")) {
            int progress = (Integer) event.getNewValue();
            if (owner.controller != null) {
                // SwingWorker progress runs from 0 to 100, so 50 becomes 0.5.
                owner.controller.setProgress(progress / 100D);

                //notify the listeners of the new progress
                owner.controller.refreshProgress();
            }
        }

        // The null check lets events arrive before a controller exists.
        if (owner.controller != null && owner.controller.isStopped()) {
            owner.conversionWorker.cancel(true);
        }
    }
}
