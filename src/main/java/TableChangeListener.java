/*
 * On any change event it is registered for, marks the owner's options visible and no longer
 * processed.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TableChangeListener implements ChangeListener {
	private ScalingPanel3 owner;
	
	TableChangeListener(ScalingPanel3 owner) {
		this.owner = owner;
	}
	
	public final void stateChanged(ChangeEvent e) {
		owner.options.setVisible(true);
        owner.options.setProcessed(false);
	}
}
