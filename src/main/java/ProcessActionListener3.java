/*
 * Starts the statistics run of the missing-values frame. It clears both message areas, copies the
 * spinner value into filterCount, resets the summary panel and calls startViewUpdate with the
 * calculate, close and OK buttons disabled.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

final class ProcessActionListener3 implements ActionListener {

	private HandleMissingValuesFrame frame;

    ProcessActionListener3(HandleMissingValuesFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		frame.statusLog.setMessage("Processing, please wait...");

		frame.dataTable.setMessage("");
		frame.filterCount = ((Integer) frame.filterSpinner.getValue()).intValue();

		frame.summaryPanel.reset();

		// A data set with no missing values only gets an error message; the run still starts.
		if (!frame.hasMissingValues()) {
			frame.dataTable
					.showError("There are no missing values in the data set.");
		}

		// The buttons are disabled before the call. If it throws an I/O error they are re-enabled
		// and the message is shown; on success they stay disabled here.
		try {
			frame.calcStatsButton.setEnabled(false);
			frame.closeButton.setEnabled(false);
			frame.okButton.setEnabled(false);
			frame.startViewUpdate();
		} catch (FileNotFoundException fnf) {
			frame.dataTable.showError(fnf.getMessage());
			frame.calcStatsButton.setEnabled(true);
			frame.closeButton.setEnabled(true);
			frame.okButton.setEnabled(true);
		} catch (IOException ioe) {
			frame.dataTable.showError(ioe.getMessage());
			frame.calcStatsButton.setEnabled(true);
			frame.closeButton.setEnabled(true);
			frame.okButton.setEnabled(true);
		}

	}
}
