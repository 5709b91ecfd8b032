/*
 * On any spinner change, shows the explorer node marked unprocessed and drops the built model so
 * it must be rebuilt.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener6 implements ChangeListener {
	private MissingValuesPanel owner;

	SpinnerChangeListener6(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void stateChanged(ChangeEvent evt) {
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
		owner.modelBuilder = null;
	}
}
