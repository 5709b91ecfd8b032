import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/***
 * Updates a progress bar that measures the percent completed when
 * creating the charts.
 */
final class ProgressListener9 implements PropertyChangeListener {
	 
	private HistogramPanel owner;    
    
	ProgressListener9(HistogramPanel panel) {
        owner = panel;
    }
	
    /**
     * Every property change, not only progress, checks the stop button. A stop cancels
     * singleWorker with interruption. progressPanel must not be null here.
     */
    public final void propertyChange(PropertyChangeEvent evt) {
        // update the progress bar
        if (evt.getPropertyName().equals("progress")) {
            // get complete percent
            int percentComplete = ((Integer)evt.getNewValue()).intValue();
            // update the progress bar
            owner.progressPanel.setProgress(percentComplete);
        }
        // check to see if user has stopped the process by pressing stop button
        if (owner.progressPanel.isStopped()) {
            owner.singleWorker.cancel(true);
        }
    }
}
