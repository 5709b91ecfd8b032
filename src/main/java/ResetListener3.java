/*
 * Drops any built model, re-enables the class attribute chooser, and shows the explorer node
 * marked unprocessed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener3 implements ActionListener {
	private MissingValuesPanel owner;

	ResetListener3(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.modelBuilder = null;
		owner.classAttributeChooser.setEnabled(true);
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
	}
}
