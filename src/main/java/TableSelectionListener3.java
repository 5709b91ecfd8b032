/*
 * Derives the filter prefix from the chosen model entry, drops any built model, and shows the
 * explorer node marked unprocessed.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TableSelectionListener3 implements ItemListener {
	private MissingValuesPanel owner;

	TableSelectionListener3(MissingValuesPanel parent) {
		this.owner = parent;
	}

	public final void itemStateChanged(ItemEvent evt) {
		int k = owner.modelChooser.getSelectedIndex();
		// modelChooser's selected index picks an entry of prefixes, so the two must stay in the
		// same order; an underscore is appended to form the filter prefix.
		owner.filterPrefix = owner.prefixes[k] + "_";
		owner.modelBuilder = null;
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
	}
}
