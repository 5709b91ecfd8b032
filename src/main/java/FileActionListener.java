/*
 * Handles the two open-data actions: if a model is already loaded it either asks before replacing
 * its items or clears it when it holds none, then opens training or test spreadsheet data chosen
 * by the action command. A wait cursor is shown while the data opens.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 *	Class to listen for requests to open Excel data, passed from DataPreparator class.
*/

final class FileActionListener implements ActionListener {
	
	private DataPreparator preparator;
	
	FileActionListener(DataPreparator preparator) {
		this.preparator = preparator;
	}
	
	/*
     *	Opens Excel training data or test/execution data, depending on the action command.
    */
	public final void actionPerformed(ActionEvent event) {
		final String command = event.getActionCommand();
		
		try {
			// A model with items needs the user's confirmation; declining returns before the
			// cursor or source type change.
			if (preparator.model != null) {
				if (preparator.model.getItems().size() > 0) {
					boolean result = preparator.promptTrainingOpen();
					if (!result) {
						return;
					}
					// After a confirmed replacement, the previous dataset's output file is deleted
					// from disk.
					if (preparator.dataset != null
							&& preparator.dataset.getOutputFile() != null) {
						preparator.dataset.getOutputFile().delete();
					}
					preparator.desktop.setBackground(preparator.backgroundColor);
				} else {
					preparator.model.removeAll();
				}
			}
			preparator.dataSourceType = "xcel";
			preparator.setCursor(Cursor.getPredefinedCursor(
					Cursor.WAIT_CURSOR));
			
			// Any other command opens nothing but still sets the source type to "xcel".
			if (command.equals("Training Data")) {
				preparator.openTrainingExcel();
			} else if (command.equals("Test/Execution Data")) {
				preparator.openTestExcel();
			}
		} catch (IOException e) {
			String msg = "<html>Invalid format!<br>" + e.getMessage()
					+ "</html>";
			DataUtils.showError(msg);
		}
		// Reached after success or an IOException, restoring the default cursor.
		preparator.setCursor(Cursor.getPredefinedCursor(
				Cursor.DEFAULT_CURSOR));
	}
}
