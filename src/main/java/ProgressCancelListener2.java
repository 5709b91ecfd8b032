import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Forwards worker progress to the progress panel and cancels the worker once the panel is stopped.

final class ProgressCancelListener2 implements PropertyChangeListener {

    private RunWorkerListener owner;

    ProgressCancelListener2(RunWorkerListener owner) {
        super();
        this.owner = owner;
    }

    /**
     * The stop check runs on every property change, not only on progress events. cancel(true) also
     * interrupts the worker thread.
     */
    public final void propertyChange(PropertyChangeEvent event) {
        if(event.getPropertyName().equals("progress")) {
            int progress = (Integer)event.getNewValue();
            owner.owner.progressPanel.setProgress(progress);
        }
        if(owner.owner.progressPanel.isStopped()) {
            owner.owner.firstWorker.cancel(true);
        }
    }

}
