import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * Property change listener for updating the progress of a processing task
 */
final class WorkerProgressListener14 implements PropertyChangeListener {

    // parent object and swing worker objects
    private SwingWorker worker;
    private ProcessingLauncher owner;

    /**
     * Constructor
     * @param owner the parent processing launcher
     * @param sw the swing worker
     */
    WorkerProgressListener14(ProcessingLauncher owner,
            SwingWorker sw) {
        this.owner = owner;
        worker = sw;
    }

    /**
     * Listens to the progress
     * @param pe the property change event
     */
    @Override
    public final void propertyChange(PropertyChangeEvent pe) {

        // gets the property name and new value
        String propName = pe.getPropertyName();

        // updates the owner's status display if the property is progress
        if (propName.equals("progress")) {

            // gets value of processed
            int value = ((Integer) pe.getNewValue()).intValue();

            // SwingWorker progress values range from 0 to 100.
            owner.display.setProgress(value);
        }

        // stops all actions if the operation has been stopped
        if (owner.display.isStopped()) {
            // Checked on every property event, not just progress, so a stop takes effect at the
            // next event; cancel(true) also interrupts the worker thread.
            worker.cancel(true);
        }

    }
}
