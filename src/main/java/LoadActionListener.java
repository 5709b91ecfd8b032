import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
   Loads from the beginning of the file.
 */
final class LoadActionListener implements ActionListener {
	private FileViewerFrame mainWindow; // the main GUI window of this application

	LoadActionListener(FileViewerFrame w) {
		mainWindow = w;
	}

	public final void actionPerformed(ActionEvent event) {
		try {
			mainWindow.errorLog.setMessage("");
			// Reads one page from offset 0; the boolean result replaces atEnd. Runs on the event
			// thread and blocks it until done.
			mainWindow.atEnd = mainWindow.seekAndLoad(0, mainWindow.pageSize);
		} catch (IOException e) {
			mainWindow.errorLog.showError(e.getMessage());
		} catch (InterruptedException e) {
			mainWindow.errorLog.showError(e.getMessage());
		}
	}
}
