/*
 * Runs the operation chosen in the export dialog. It reads the title of the selected sub-tab under
 * the active main tab and sets it as the project subtitle. It then resets the status and action
 * bars, hides the view buttons and calls the dialog's operation runner. I/O failures appear in the
 * table panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
   Executed whenever the select button is clicked.
 */
final class OutputSelectListener implements ActionListener {
	private FileUtilsFrame exportDialog;
	
	/**
		Constructs a select listener.
		@param dialog the dialog this select listener belongs to
	 */
	OutputSelectListener(final FileUtilsFrame dialog) {
		exportDialog = dialog;
	}

	public final void actionPerformed(final ActionEvent event) {
		exportDialog.tabIndex = exportDialog.mainTabs.getSelectedIndex();
		
		// Main tab 0 reads columnTabs, 1 rowTabs and 2 dataSetTabs; any other index leaves
		// currentTab at its previous value.
		if (exportDialog.tabIndex == 2) {
			int selectedIndex = exportDialog.dataSetTabs.getSelectedIndex();
			exportDialog.currentTab = exportDialog.dataSetTabs.getTitleAt(selectedIndex);			
		} else if (exportDialog.tabIndex == 0) {
			int selectedIndex = exportDialog.columnTabs.getSelectedIndex();
			exportDialog.currentTab = exportDialog.columnTabs.getTitleAt(selectedIndex);
		} else if (exportDialog.tabIndex == 1) {
			int selectedIndex = exportDialog.rowTabs.getSelectedIndex();
			exportDialog.currentTab = exportDialog.rowTabs.getTitleAt(selectedIndex);
		}
		exportDialog.statusBar.setMessage("");
		exportDialog.project.setSubtitle(exportDialog.currentTab);
		exportDialog.actionBar.reset();
		
		try {
			// busy is set before the run so that the next output view builds a new viewer.
			exportDialog.busy = true;
			exportDialog.viewErrorsButton.setVisible(false);
			exportDialog.viewOutputButton.setVisible(false);
			FileUtilsFrame.runSelectedOperation(exportDialog);
		} catch (FileNotFoundException e) {
			exportDialog.tablePanel.setMessage(e.getMessage());
			return;
		} catch (IOException e) {
			exportDialog.tablePanel.setMessage(e.getMessage());
			return;
		}
	}
}
