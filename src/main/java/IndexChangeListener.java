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
		owner.disableDateAttributes();
		owner.disableTimeAttributes();
		index = owner.dateFormatBox.getSelectedIndex();
		// The date and time check boxes are disabled first; only formats from index 7 up
		// use a time separator.
		if (index >= 7) {
			owner.timeSeparatorBox.setEnabled(true);
		} else {
			owner.timeSeparatorBox.setEnabled(false);
		}
	}
}
