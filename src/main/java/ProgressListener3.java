import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class acts as the event handler for SwingWorker progress events.
 * It sets the progress being shown.
 */
final class ProgressListener3 implements PropertyChangeListener {

	/**
	 * The view containing this listener.
	 */
	private BoxPlotView context;
	
	/**
	 * Creates an instance of the listener passing a reference to the view
	 * whose associated worker generates these events.
	 * @param panel the view containing this listener
	 */
	ProgressListener3(BoxPlotView panel) {
		this.context = panel;
	}

	/**
	 * Invoked when a SwingWorker property changes. Sets the progress value
	 * in the progress panel and cancels the worker if the progress panel
	 * has been stopped.
	 * @param evt the event that has been captured by this listener
	 */
    public final void propertyChange(PropertyChangeEvent evt) {
	    // Only progress events change the bar. SwingWorker sends this value as an Integer from 0
	    // to 100.
	    if (evt.getPropertyName().equals("progress")) {
	        int progress = (Integer) evt.getNewValue();
	        this.context.progressPanel.setProgress(progress);
	    }
        // The stop check runs on every property event, including state changes. cancel(true) also
        // interrupts the worker thread.
        if(this.context.progressPanel.isStopped()) {
            this.context.chartWorker.cancel(true);
        }
	}
}
