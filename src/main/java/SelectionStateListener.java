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
		index = owner.formatBox.getSelectedIndex();
		if (owner.formatDateCheck.isSelected()) {
			owner.clearSample();
			owner.updateDateFormat();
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
				owner.fillSample();
				owner.updateTimeFormat();
				// The date separator does not apply to the last item.
				if (index == owner.formats.length - 1) {
					// For the last format the sample is filled and then cleared again.
					owner.clearSample();
					owner.dateSeparatorBox.setEnabled(false);
				}
			} else {
				owner.timeSeparatorBox.setEnabled(false);
				owner.updateTimeFormat();
				owner.updateDateFormat();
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
