/*
 * Forwards "progress" property changes to the owner's progress panel and cancels the owner's
 * worker once that panel reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener21 implements PropertyChangeListener {
	private ColumnFileAddPanel owner;
	
	ProgressListener21(ColumnFileAddPanel owner) {
		this.owner=owner;
	}
	
	// Progress changed
	public final void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("progress")) {
			int progress=(Integer)e.getNewValue();
			owner.progressPanel.setProgress(progress);
		}
		// Checked on every property change, not only on progress events.
		if (owner.progressPanel.isStopped()) owner.worker.cancel(true);
	}
	
} // end class
