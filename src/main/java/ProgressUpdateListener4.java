/*
 * Passes each progress percentage unchanged to owner.helper, and cancels owner.worker whenever the
 * helper reports stopped, checking this on every property change, not only progress events.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressUpdateListener4
        implements PropertyChangeListener {
    
    private DiscretizePanel owner;
    
    ProgressUpdateListener4(DiscretizePanel owner) {
        this.owner = owner;
    }
    
    public final void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("progress")) {
            int progress = (Integer) evt.getNewValue();
            owner.helper.setProgress(progress);
        }
        
        // cancel processor if stopped
        
        if (owner.helper.isStopped()) {
            owner.worker.cancel(true);
        }
    }
}
