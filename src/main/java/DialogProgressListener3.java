import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Progress listener for the window progress bar
 * which enables the operator to monitor its execution.
 */

final class DialogProgressListener3 implements PropertyChangeListener {
    
    /**
     * Outlier Filter Frame
     */
    
    private OutlierFilterFrame object;
    
    /**
     * Constructs a new listener to progress bar events.
     * @param owner the outlier filter frame
     */
    
    DialogProgressListener3(OutlierFilterFrame owner) {
        object = owner;
    }
    
    /**
     * This method gets called when the progress is changed.
     * The corresponding formula sets the percentage of completion.
     * @param evt the instance of the task progress state.
     */
    
    public final void propertyChange(PropertyChangeEvent evt) {
        // The progress value is 0 to 100 and is scaled to a fraction, e.g. 45 becomes 0.45.
        if (evt.getPropertyName().equals("progress")) {
            int progress = (Integer) evt.getNewValue();
            if (object.context != null) {
                object.context.setProgress(progress / 100.0);
                object.context.refreshProgress();
            }
        }
        
        // The stop check runs on every property change, not only on progress events, so a stop is
        // also acted on when the worker changes state.
        if ((object.context != null) && object.context.isStopped())
            object.filterWorker.cancel(true);
    }
}
