import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DialogProgressListener 
	implements PropertyChangeListener {
    private LagDataPanel owner;
    DialogProgressListener(LagDataPanel panel) {
        owner = panel;
    }
    /**
     * Passes progress changes on to the progress display
     * and cancels the worker once it has been stopped.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("progress")) {
            int progress = ((Integer)e.
            		getNewValue()).intValue();
            owner.resetHandler.setProgress(progress);
        }
        // This checks every event, not only progress. Unlike the progress branch in
        // WorkerProgressListener2, resetHandler is assumed to be non-null here.
        if (owner.resetHandler.isStopped()) {
            owner.worker.cancel(true);
        }
    }
}
