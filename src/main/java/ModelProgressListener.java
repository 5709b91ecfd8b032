import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Shows the progress of the Choose tab's first pass on the node, and cancels it once the node is
 * stopped.
 */
final class ModelProgressListener implements PropertyChangeListener {

	private AttributeSelectionPanel4 owner;

	ModelProgressListener(AttributeSelectionPanel4 owner) {
		this.owner = owner;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("progress")) {
			// Progress arrives as 0 to 100 and is stored as a fraction.
			int v = ((Integer) event.getNewValue()).intValue();
			owner.controller.setProgress(v / 100.0);
			owner.controller.refreshProgress();
		}
		if (owner.controller.isStopped()) {
			owner.forwardTask.cancel(true);
		}
	}
}
