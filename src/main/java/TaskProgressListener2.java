import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * Custom property listener used for updating a progress indicator
 * and the ability to cancel the running task
 */
final class TaskProgressListener2 implements PropertyChangeListener {
    
    /**
     * Instance of currently running worker thread
     */
    private SwingWorker worker;
    
    /**
     * Instance of this class' owner
     */
    private PreparationTask owner;
    
    TaskProgressListener2(PreparationTask owner, SwingWorker worker) {
        
        this.owner = owner;
        this.worker = worker;
    }
        

    /**
     * Forwards progress to the owner's monitor.
     */
    public final void propertyChange(PropertyChangeEvent evt) {
        
        if (evt.getPropertyName().equals("progress")) {

            int progress = (Integer) evt.getNewValue();
            owner.monitor.setProgress(progress);
        }
                
        // The stop check runs on every property event, not only on progress; cancel(true) may
        // interrupt the worker thread.
        if (owner.monitor.isStopped())
            worker.cancel(true);
    }
}
