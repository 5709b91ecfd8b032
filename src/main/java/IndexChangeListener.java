import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to format selection changes.
 */
final class IndexChangeListener implements ActionListener {

	/** The parent dialog. */
	private InfoDialog owner;

	/** Creates the listener. */
	IndexChangeListener(InfoDialog owner) {
	    this.owner = owner;
	}

	/** Responds to format selection changes. */
	public final void actionPerformed(ActionEvent event) {
		int index;
		owner.clearSample();
		owner.updateDateFormat();
		index = owner.formatBox.getSelectedIndex();
		// The sample is cleared and the date format updated first; only formats from index 7 up
		// use a time separator.
		if (index >= 7) {
			owner.timeSeparatorBox.setEnabled(true);
		} else {
			owner.timeSeparatorBox.setEnabled(false);
		}
	}
}
