/*
 * Relays the second worker's progress to the progress panel reached through the owning listener.
 * On every property event it checks the panel's stop flag and, if set, cancels that worker with
 * interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressHandlerListener implements PropertyChangeListener {
    private ExecuteActionListener2 owner = null;

    ProgressHandlerListener(ExecuteActionListener2 owner) {
        this.owner = owner;

    }

    public final void propertyChange(PropertyChangeEvent changeEvent) {
        if(changeEvent.getPropertyName().equals("progress")) {
            int progress = (Integer) changeEvent.getNewValue();
            owner.owner.progressPanel.setProgress(progress);
        }
        if(owner.owner.progressPanel.isStopped())
        owner.owner.secondWorker.cancel(true);
    }
}
