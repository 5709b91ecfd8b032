import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Property change listener to the correlation panel task.
 */
final class TaskProgressListener6
    implements PropertyChangeListener {
	
	/**
	 * Owner object.
	 */
	
	private CorrelationPanel owner;
	
	/**
	 * Constructs a new listener.
	 */
	TaskProgressListener6( CorrelationPanel owner ) {
		this.owner = owner;
	}
	
	/**
	 * This method gets called when the progress is changed.
	 * The corresponding formula sets the percentage of completion.
	 * \param evt the instance of the task progress state.
	 */
	public final void propertyChange( PropertyChangeEvent evt ) {
		if (evt.getPropertyName().equals("progress")) {
			int progress = (Integer)evt.getNewValue();
			// The panel receives the raw 0 to 100 value, unscaled.
			owner.progressPanel.setProgress( progress );
		} // end if
		
		// cancel processor if stopped
		
		if (owner.progressPanel.isStopped()) {
			// The stop check runs on every property change, not only on progress events.
			owner.worker.cancel(true);
		} // end if
	}
	
} // end class TaskProgressListener6
