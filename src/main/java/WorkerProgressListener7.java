import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * Forwards worker progress to the dialog's progress bar. It cancels the worker once that bar
 * reports cancellation.
 */
final class WorkerProgressListener7 implements PropertyChangeListener {
    // class attributes
    private SwingWorker worker;
    private SaveButtonListener owner;
    
    // class constructor
    WorkerProgressListener7(SaveButtonListener owner, SwingWorker worker) {
        this.owner = owner;
        this.worker = worker;
    }// end of WorkerProgressListener7()
    
    
    public final void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("progress")) {
            int progress = ((Integer)evt.getNewValue()).intValue();
            // update progress bar
            owner.dialog.progressBar.setProgress(progress);
       }// end of if()
        
       // Checked on every property event, not only progress. cancel(true) also interrupts the
       // running worker thread.
       if (owner.dialog.progressBar.isStopped()) {
           worker.cancel(true);
       }// end of if()
    }// end of propertyChange()
    
    
}// end of class WorkerProgressListener7
