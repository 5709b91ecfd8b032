/*
 * Disables the class attribute chooser, drops any built model, and shows the explorer node marked
 * unprocessed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableSamplingListener implements ActionListener {
	private MissingValuesPanel owner;

	DisableSamplingListener(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.classAttributeChooser.setEnabled(false);
		owner.modelBuilder = null;
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
	}
}
