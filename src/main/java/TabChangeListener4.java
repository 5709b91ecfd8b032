import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * On each tab change in the missing-values frame, clears both message areas, updates the active
 * tab, points the help button at the topic for the new tab and refreshes the first two tabs. It
 * then marks the owner node visible and not processed.
 */
final class TabChangeListener4 implements ChangeListener {

	private HandleMissingValuesFrame frame;

    TabChangeListener4(HandleMissingValuesFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {

		if (frame.dataTable != null) {
			frame.dataTable.setMessage("");
		}
		if (frame.statusLog != null) {
			frame.statusLog.setMessage("");
		}

		frame.updateActiveTab();

		// Indexes 0 to 4 each have a help topic; any other index, including -1, keeps the previous
		// help id.
		int i = frame.tabbedPane.getSelectedIndex();
		if (i == 0) {
			CSH.setHelpIDString(frame.helpButton,
					"attribs.missing.delRecs");
		} else if (i == 1) {
			CSH.setHelpIDString(frame.helpButton,
					"attribs.missing.remAttribs");
		} else if (i == 2) {
			CSH.setHelpIDString(frame.helpButton,
					"attribs.missing.impute");
		} else if (i == 3) {
			CSH.setHelpIDString(frame.helpButton,
					"attribs.missing.predict");
		} else if (i == 4) {
			CSH.setHelpIDString(frame.helpButton,
					"attribs.missing.mvPatterns");
		}

		if (i == 0) {
			frame.deleteCasesTab.updateSummary();
		}
		if (i == 1) {
			frame.removeAttributesTab.refresh();
		}

		if (!frame.hasMissingValues()) {
			frame.dataTable.showError("There are no missing values in the data set.");
		}
		// Any tab switch undoes an earlier confirm: the owner is shown again and unprocessed, so
		// the confirm action has to run again.
		frame.owner.setVisible(true);
		frame.owner.setProcessed(false);
	}
}
