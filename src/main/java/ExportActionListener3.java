/*
 * Opens the dialog's project output file in a file viewer, building a new viewer when none exists
 * or the dialog is busy, otherwise reshowing the existing one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Opens the output file in a file viewer frame.
 */
final class ExportActionListener3 implements ActionListener {
	private FileUtilsFrame exportDialog;
	
	ExportActionListener3(FileUtilsFrame dialog) {
		exportDialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		try {
			exportDialog.tablePanel.setMessage("");
			exportDialog.workFile = exportDialog.project.getFile();
			if (exportDialog.workFile != null) {
				// The select listener sets busy before each run, so the first view after a run
				// builds a new viewer and clears the flag.
				if (exportDialog.pendingTask == null
					|| exportDialog.busy) {
					exportDialog.busy = false;
					exportDialog.pendingTask = new FileViewerFrame(exportDialog.workFile);
				} else {
					exportDialog.pendingTask.setVisible(true);
				}
			} else {
				exportDialog.tablePanel.setMessage("Output file is null.");
			}
		} catch (InterruptedException e) {
			exportDialog.tablePanel.setMessage(e.getMessage());
		}
	}
}
