import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class WorkerProgressListener2 implements PropertyChangeListener {
    private RunActionListener7 owner;
    WorkerProgressListener2(RunActionListener7 listener) {
        owner = listener;
    }
    /**
     * Passes progress changes on to the progress display
     * and cancels the worker once it has been stopped.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("progress")) {
            int progress = ((Integer)e.
            		getNewValue()).intValue();
            if (owner.panel.statusPanel != null) {
            	owner.panel.statusPanel.setProgress(progress);
            } 
        }
        // This check runs on every property change, not only progress, so stopping the dialog
        // cancels the worker with interruption on the next event.
        if (owner.panel.statusPanel != null &&
        		owner.panel.statusPanel.isStopped()) 
        {
        	owner.panel.secondWorker.cancel(true);
        }
    }
}
