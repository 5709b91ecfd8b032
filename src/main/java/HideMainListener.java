import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Hides the main GUI window.
 */
final class HideMainListener implements ActionListener {
	private FileViewerFrame mainWindow; // the main GUI window of this application

	HideMainListener(FileViewerFrame w) {
		mainWindow = w;
	}

	public final void actionPerformed(ActionEvent event) {
		mainWindow.errorLog.setMessage("");
		// Hidden, not disposed, so the same window can be shown again with its state.
		mainWindow.setVisible(false);
	}
}
