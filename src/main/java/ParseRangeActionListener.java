import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
   Shows a given range of lines.
 */
final class ParseRangeActionListener implements ActionListener {
	// the main GUI window of this application
	private FileViewerFrame mainWindow;

	// constructor
	ParseRangeActionListener(FileViewerFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent event) {
		try {
			mainWindow.errorLog.setMessage("");
			// The fields hold 1-based line numbers, stored 0-based: "10" becomes 9.
			mainWindow.firstLine = Long.parseLong(mainWindow.fromField.getText().trim()) - 1;
			mainWindow.lastLine = Long.parseLong(mainWindow.toField.getText().trim()) - 1;
			// A newly requested range is always read; atEnd then reflects that range.
			mainWindow.atEnd = false;
			if (!mainWindow.atEnd) {
				mainWindow.atEnd = mainWindow.readRange(mainWindow.pageSize);
			}	
		} catch (IOException e) {
			mainWindow.errorLog.showError(e.getMessage());
		} catch (InterruptedException e) {
			mainWindow.errorLog.showError(e.getMessage());
		} catch (NumberFormatException e) {
			mainWindow.errorLog.showError(e.getMessage());
		}
	}
}
