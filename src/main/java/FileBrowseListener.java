/*
 * Checks the typed output path with DataUtils.validateFile and writes the resulting absolute path
 * back into the field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class FileBrowseListener implements ActionListener {
	private SaveExcelDialog dialog;

	FileBrowseListener(SaveExcelDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.messagePanel.setMessage("");
		dialog.file = new File(dialog.fileNameField.getText());
		dialog.file = DataUtils.validateFile(dialog.file,
											DataUtils.defaultFilter);

		// If validation returns null, an empty field ends the action; otherwise the typed name is
		// kept as it is.
		if(dialog.file == null) {
			String fileName = dialog.fileNameField.getText();
			if (fileName.equals("")) {
				return;
			}
			else {
				dialog.file = new File(dialog.fileNameField.getText());
			}
		}

		dialog.fileNameField.setText("");
		dialog.fileNameField.setText(dialog.file.getAbsolutePath());
	}
}
