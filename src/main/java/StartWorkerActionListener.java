import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

/**
   Starts the background worker thread to read the file from the current page.
 */
final class StartWorkerActionListener implements ActionListener {
	final FileViewerFrame mainWindow; // the main GUI window

	StartWorkerActionListener(final FileViewerFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void actionPerformed(final ActionEvent event) {
		// disable navigation while reading, unless at end of file
		mainWindow.errorLog.setMessage("");
		// Navigation is disabled only before the end of file is reached.
		if (!mainWindow.eofReached) {
			mainWindow.firstButton.setEnabled(false);
			mainWindow.prevButton.setEnabled(false);
			mainWindow.nextButton.setEnabled(false);
			mainWindow.gotoButton.setEnabled(false);
			mainWindow.lastButton.setEnabled(false);
		}
		
		mainWindow.toolbar.reset();
		// The toolbar is reset and the status set before the worker starts, so they reflect the
		// new search.
		mainWindow.statusPanel.setMessage("Reading ...");
		
		// Instantiate and start SwingWorker thread.
		SwingWorker worker = new SearchWorker(mainWindow);
		// The listener gets both this listener and the worker, so it can reach the worker
		// directly.
		worker.addPropertyChangeListener(new ProgressListener29(this, worker));

		worker.execute();
	}
}
