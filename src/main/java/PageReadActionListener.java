import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

/**
   Reads the current page and displays it.
 */
final class PageReadActionListener implements ActionListener {
	final FileViewerFrame frame; // the main GUI frame
	
	PageReadActionListener(FileViewerFrame frame) {
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// disable navigation while reading, unless at end of file
		frame.errorLog.setMessage("");
		// Navigation buttons are disabled only before the end of file is reached; once it is, they
		// keep their current state while the next read runs.
		if (!frame.eofReached) {
			frame.firstButton.setEnabled(false);
			frame.prevButton.setEnabled(false);
			frame.nextButton.setEnabled(false);
			frame.gotoButton.setEnabled(false);
			frame.lastButton.setEnabled(false);
		}
			
		frame.toolbar.reset();
		frame.statusPanel.setMessage("Reading ...");
		
		// The spinner model must hold Long values, or this cast throws ClassCastException.
		long start = (Long) frame.lineSpinner.getValue();
		// The previous page is the page of the line just before the one shown.
		if (event.getSource() == frame.prevButton) start = Math.max(frame.firstLine, 1);
		
		// Instantiate and start SwingWorker thread
		SwingWorker worker = new PageLoadWorker(frame, start);
		// The listener gets both this listener and the worker, so it can reach the worker
		// directly.
		worker.addPropertyChangeListener(new WorkerProgressListener4(this, worker));
			
		worker.execute();
	}
}
