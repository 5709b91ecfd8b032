/*
 * On a click with a valid output file, resets the progress bar and shows a wait message. It then
 * builds the filter list from the application's source node, updates its samples and starts an
 * ExcelExportWorker that reports progress through WorkerProgressListener7.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.SwingWorker;

final class SaveButtonListener implements ActionListener {
	final SaveExcelDialog dialog;

	SaveButtonListener(SaveExcelDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		if (dialog.validateOutputFile()) {
			dialog.progressBar.reset();
			dialog.statusLine.setMessage("Saving file, please wait...");

			FlowNode activeNode = DataUtils.findSourceNode(dialog.application);
			ArrayList nodeSet = DataUtils.buildFilterList(dialog.application,
					activeNode);
			GraphPanel.updateSamples(nodeSet);
			SwingWorker saveWorker = new ExcelExportWorker(dialog,
					dialog.application, nodeSet);
			saveWorker.addPropertyChangeListener(
					new WorkerProgressListener7(this, saveWorker));
			// The button is disabled before the worker starts, so another click cannot start a
			// second export while this one runs.
			dialog.saveButton.setEnabled(false);
			saveWorker.execute();
		}
	}
}
