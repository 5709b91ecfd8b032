/*
 * Mirrors a worker's progress onto owner.owner and cancels owner.countWorker once owner.owner
 * reports stopped; the stop check runs on every property change, and both steps are skipped while
 * owner.owner is null.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressCancelListener6
        implements PropertyChangeListener {
    
    private DiscretizePanel owner;
    
    ProgressCancelListener6(DiscretizePanel owner) {
        this.owner = owner;
    }
    
    public final void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("progress")) {
            int progress = (Integer) evt.getNewValue();
            if (owner.owner != null) {
                // The percentage is scaled to a fraction, e.g. 45 becomes 0.45.
                owner.owner.setProgress(progress / 100.0);
                owner.owner.refreshProgress();
            }
        }
        
        // cancel processor if stopped
        
        if ((owner.owner != null) && owner.owner.isStopped()) {
            owner.countWorker.cancel(true);
        }
    }
}
