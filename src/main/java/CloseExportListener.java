import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
	Closes the export dialog.
 */
final class CloseExportListener implements ActionListener {
	private FileUtilsFrame exportDialog;
	
	/**
		Constructs a close listener for the Export dialog.
		@param dialog the dialog this listener belongs to
	 */
	CloseExportListener(final FileUtilsFrame dialog) {
		exportDialog = dialog;
	}
	
	public final void actionPerformed(final ActionEvent event) {
		// The output file is copied into workFile before hiding; the dialog is hidden, not
		// disposed.
		exportDialog.workFile = exportDialog.project.getFile();
		exportDialog.setVisible(false);
	}
}
