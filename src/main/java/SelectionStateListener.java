import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Coordinates combo boxes after a format date checkbox.
 */
final class SelectionStateListener implements ActionListener {

	/** The parent dialog. */
	private InfoDialog owner;
	
	/** Creates the listener. */
	SelectionStateListener(InfoDialog owner) {
	    this.owner = owner;
	}

	/** Coordinates combo boxes after a format date checkbox. */
	public final void actionPerformed(ActionEvent event) {
		int index;
		index = owner.dateFormatBox.getSelectedIndex();
		if (owner.millisecondsRadio.isSelected()) {
			owner.disableDateAttributes();
			owner.disableTimeAttributes();
			if (index >= 7) {
				owner.timeSeparatorBox.setEnabled(true);
			} else {
				owner.timeSeparatorBox.setEnabled(false);
				// The date separator does not apply to this item.
				if (index == 6) {
					owner.dateSeparatorBox.setEnabled(false);
				} else {
					owner.dateSeparatorBox.setEnabled(true);
				}
			}
		} else {
			if (index >= 7) {
				owner.timeSeparatorBox.setEnabled(true);
				owner.dateSeparatorBox.setEnabled(true);
				owner.enableTimeAttributes();
				owner.enableDateAttributes();
				// The date separator does not apply to the last item.
				if (index == owner.dateFormats.length - 1) {
					// For the last format the date attributes are enabled and then disabled again.
					owner.disableDateAttributes();
					owner.dateSeparatorBox.setEnabled(false);
				}
			} else {
				owner.timeSeparatorBox.setEnabled(false);
				owner.enableDateAttributes();
				owner.disableTimeAttributes();
				// The date separator does not apply to this item.
				if (index == 6) {
					owner.dateSeparatorBox.setEnabled(false);
				} else {
					owner.dateSeparatorBox.setEnabled(true);
				}
			}
		}
	}
}
