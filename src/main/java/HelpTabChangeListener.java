/*
 * Keeps context-sensitive help in step with the selected tab of the main frame by giving that
 * tab's help button the help ID for its page.
 */
import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HelpTabChangeListener implements ChangeListener {

	private MainFrame dialog;

	HelpTabChangeListener(MainFrame dialog) {
		this.dialog = dialog;
	}

	public final void stateChanged(ChangeEvent evt) {
		JTabbedPane tabbedPane;
		if (null != (tabbedPane = dialog.tabPane)) {
			int selectedIndex;
			// Only indexes 0 and 1 map to IDs; any other index, such as -1 with no tab selected,
			// leaves both IDs unchanged.
			if (0 == (selectedIndex = tabbedPane.getSelectedIndex())) {
				CSH.setHelpIDString(dialog.helpButton,
						"input.fileInput.getNames");
			} else if (1 == selectedIndex) {
				CSH.setHelpIDString(dialog.helpButtonAttr,
						"input.fileInput.getAttributes");
			}
		}
	}
}
