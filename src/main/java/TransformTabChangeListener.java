/*
 * On each tab switch in the file-utilities frame, clears the table and status messages and zeroes
 * the progress bar where they exist, then gives the help button the topic for the selected tab.
 * The third tab, which encodes nominal attributes, also shows an error when the file has none.
 */
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TransformTabChangeListener implements ChangeListener {

	private JTabbedPane tabs;
	private FileUtilsFrame owner;

	/**
	 * Listens to tab selection changes and resets data.
	 */
	TransformTabChangeListener(FileUtilsFrame owner, JTabbedPane tabs) {

		this.owner = owner;
		this.tabs = tabs;
	}

	public final void stateChanged(ChangeEvent e) {

		if (owner.tablePanel != null) {
			owner.tablePanel.setMessage("");
		}
		if (owner.statusBar != null) {
			owner.statusBar.setMessage("");
		}
		if (owner.actionBar != null) {
			owner.actionBar.setProgress(0);
		}

		// Only indexes 0 to 4 change the help ID; any other value, such as -1 with no tab
		// selected, keeps the previous topic.
		int index = tabs.getSelectedIndex();

		if (index == 0) {
			CSH.setHelpIDString(owner.helpButton, "files.addCols");
		}
		else if (index == 1) {
			CSH.setHelpIDString(owner.helpButton, "files.changeNames");
		}
		else if (index == 2) {
			CSH.setHelpIDString(owner.helpButton, "files.encode");
			ArrayList nomAtts;
			// The check only warns; the encode tab stays selected even when the label list is
			// empty.
			if ((nomAtts = owner.fileSpec.getLabels()).size() == 0) {
				owner.tablePanel.showError("This operator transforms only nominal attributes. "
						+ "There are no nominal attributes in the data set.");
			}
		}
		else if (index == 3) {
			CSH.setHelpIDString(owner.helpButton, "files.join");
		}
		else if (index == 4) {
			CSH.setHelpIDString(owner.helpButton, "files.splitColumns");
		}
	}
}
