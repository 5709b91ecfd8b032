/*
 * Reads rows from the frame's reader on a background thread, one page of pageSize rows per
 * readRows call. In normal mode it reads until readRows reports the end and links a ListNode into
 * the pager at each new page start. When the last page is requested, it jumps straight to the last
 * linked page instead. When the worker finishes it restores the cursor, reports the outcome and
 * re-enables the pager buttons.
 */
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.SwingWorker;

/**
 * <p>Description: Worker thread for reading input file</p>
 */

final class DataLoadWorker7 extends SwingWorker {
	private DataSetFrame panel;
	private boolean failed = false;

	DataLoadWorker7(DataSetFrame panel) {
		super();
		this.panel = panel;
	}

	private Void loadData() {
		boolean endReached = false;
		try {
			// Each readRows call reads at most this many rows.
			long rows = panel.pageSize;
			long fileSize = panel.reader.length();
			if (!panel.atEnd) {
				while (!endReached) {
					if (isCancelled()) { // user pressed stop
						// The reader position is saved and the frame marked cancelled before
						// throwing, so the frame keeps where reading stopped.
						panel.position = panel.reader.getBytePosition();
						panel.cancelled = true;
						throw new InterruptedException("Reading cancelled.");
					}
					panel.position = panel.reader.getBytePosition();
					endReached = panel.readRows(rows);
					// A page is linked only past the furthest position seen so far, so reading
					// earlier pages again adds no duplicate nodes; empty files add none.
					if ((panel.position > panel.lastPosition) &&
						(! (panel.emptyFile))) {
						panel.currentPage = new ListNode(panel,
								panel.position);
						panel.pager.link(panel.currentPage);

						panel.lastPosition = panel.position;
					}
					// For example, position 5000 in a 20000-byte file sets the progress to 25.
					setProgress( (int) (100 * (panel.position / (double) fileSize)));
				}
			}
			else { // last page is requested
				// The last page is taken as the node before the pager's second node. rowsRead
				// counts the pages before it, so 4 linked pages of 100 rows give 300.
				panel.currentPage = panel.pager.getSecond().getPrev();
				panel.position = panel.currentPage.getValue();
				panel.reader.seekTo(panel.position);
				panel.rowsRead = (panel.pager.getCount() - 1) * rows;
				endReached = panel.readRows(rows);
			}
			panel.endReached = endReached;
		}
		catch (IOException ioEx) {
			// Only the failed flag is kept; done then shows "Stopped".
			failed = true;
			String errorMessage = ioEx.getMessage();
		}
		catch (InterruptedException ex) { // cancelled row reading
			failed = true;
			String errorMessage = ex.getMessage();
		}
		return null;
	}

	@Override
	public final void done() {
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		panel.log.setMessage("");
		if ( (isCancelled()) || (failed)) {
			panel.statusBar.setMessage("Stopped");
		}
		else {
			panel.updateRangeLabels();
			// The progress bar is reset only after a successful read.
			setProgress(0); //reset the progress bar to start position
			panel.statusBar.setMessage("Done");
		}
//Re-enable the pager buttons
		if (!panel.firstButton.isEnabled()) {
			panel.firstButton.setEnabled(true);
		}
		if (!panel.prevButton.isEnabled()) {
			panel.prevButton.setEnabled(true);
		}
		if (!panel.nextButton.isEnabled()) {
			panel.nextButton.setEnabled(true);
		}
		if (!panel.gotoButton.isEnabled()) {
			panel.gotoButton.setEnabled(true);
		}
		if (!panel.lastButton.isEnabled()) {
			panel.lastButton.setEnabled(true);
		}
	}

	@Override
	public final Object doInBackground() {
		return loadData();
	}
}
