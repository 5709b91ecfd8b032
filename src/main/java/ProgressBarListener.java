import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Shows the progress of the Choose tab's update pass, and cancels it once the progress panel is
 * stopped.
 */
final class ProgressBarListener implements PropertyChangeListener {

	private AttributeSelectionPanel4 owner;

	ProgressBarListener(AttributeSelectionPanel4 owner) {
		this.owner = owner;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("progress")) {
			owner.progressPanel.setProgress(((Integer) event.getNewValue()).intValue());
		}
		if (owner.progressPanel.isStopped()) {
			owner.backwardTask.cancel(true);
		}
	}
}
