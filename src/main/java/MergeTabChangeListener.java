/*
 * Reacts to tab switches in the file-utilities frame: clears the table and status messages and
 * resets the progress bar where each exists, then points the help button at the help topic for the
 * newly selected tab. Selecting the second tab also warns when the file has no nominal attributes,
 * since balancing needs them.
 */
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MergeTabChangeListener implements ChangeListener {

	private JTabbedPane tabs;
	private FileUtilsFrame owner;

	/**
	 * Listens to file merge tab click events and resets data.
	 */
	MergeTabChangeListener(FileUtilsFrame owner, JTabbedPane tabs) {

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
		// Indexes 0 to 4 are mapped; any other index, such as -1 when no tab is selected, leaves
		// the help ID as it was.
		int index = tabs.getSelectedIndex();

		if (index == 0) {
			CSH.setHelpIDString(owner.helpButton, "files.append");
		}
		else if (index == 1) {
			CSH.setHelpIDString(owner.helpButton, "files.balanceFile");
			ArrayList nomAtts;
			// The label list stands for the nominal attributes; an empty list only shows the error
			// in the table panel, and the tab stays selected.
			if ((nomAtts = owner.fileSpec.getLabels()).size() == 0) {
				owner.tablePanel
						.showError("Cannot balance. There are no nominal attributes in the data set.");
			}
		}
		else if (index == 2) {
			CSH.setHelpIDString(owner.helpButton, "files.merge");
		}
		else if (index == 3) {
			CSH.setHelpIDString(owner.helpButton, "files.sort");
		}
		else if (index == 4) {
			CSH.setHelpIDString(owner.helpButton, "files.splitRows");
		}
	}
}
