/*
 * Records the newly chosen class column index, shows the explorer node marked unprocessed, and
 * drops any built model so a new one is needed.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboChangeListener implements ItemListener {
	private MissingValuesPanel owner;

	ComboChangeListener(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void itemStateChanged(ItemEvent evt) {
		owner.classIndex = owner.classAttributeChooser.getSelectedIndex();
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
		owner.modelBuilder = null;
	}
}
