/*
 * Relays a SwingWorker's "progress" value to the owner's step. After every property event it
 * checks whether that step is stopped and, if so, cancels the worker with interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class ProgressListener22 implements PropertyChangeListener {
    private SwingWorker worker;
    private WorkerLauncher owner;

    ProgressListener22(WorkerLauncher owner, SwingWorker worker) {
        this.owner = owner;
        this.worker = worker;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        int progress;
        boolean done;

        if (propertyName.equals("progress")) {
            progress = ((Integer) event.getNewValue()).intValue();
            this.owner.step.setProgress(progress);
        }

        done = this.owner.step.isStopped();
        if (done) {
            this.worker.cancel(true);
        }
    }
}
