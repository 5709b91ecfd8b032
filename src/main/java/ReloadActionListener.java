import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
   A class to reload the currently viewed file
 */
final class ReloadActionListener implements ActionListener {
	// the main GUI window of this application
	private FileViewerFrame mainWindow;

	ReloadActionListener(FileViewerFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(ActionEvent event) {
		try {
			mainWindow.errorLog.setMessage("");
			// Unlike LoadActionListener, no seek to offset 0 is made first; the result replaces
			// atEnd.
			mainWindow.atEnd = mainWindow.readLines(mainWindow.pageSize);
			mainWindow.refreshText();
		} catch (IOException e) {
			mainWindow.errorLog.showError(e.getMessage());
		} catch (InterruptedException e) {
			mainWindow.errorLog.showError(e.getMessage());
		}
	}
}
