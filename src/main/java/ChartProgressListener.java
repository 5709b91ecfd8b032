import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Updates the progress bar that measures the relative time spent
 * creating all the charts.
 */
final class ChartProgressListener implements PropertyChangeListener {
	
	private ResetActionListener2 owner;    
    
	ChartProgressListener(ResetActionListener2 listener) {
        owner = listener;
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        // Only "progress" events move the bar. The stop check below runs on every property change.
        if (evt.getPropertyName().equals("progress")) {
            // progress bar as a % based on the number of all attributes that
            // have been used to create a chart
            int percentComplete = ((Integer)evt.getNewValue()).intValue();
            // When there is no progress panel, both the bar update and the stop check are skipped.
            if (owner.owner.progressPanel != null) {
                owner.owner.progressPanel.setProgress(percentComplete);
            }
        }
        // cancel(true) also interrupts the worker thread if it is running.
        if (owner.owner.progressPanel != null &&
                owner.owner.progressPanel.isStopped()) {
            // worker thread check to see if
            // user has stopped the process by pressing stop button
            owner.owner.worker.cancel(true);
        }
    }
}
