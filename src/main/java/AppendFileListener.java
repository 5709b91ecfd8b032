/*
 * Handles the button that picks a file to append. It sets the shared file chooser's filter from
 * the selected format, lets the user choose, and rejects a choice whose path equals the output
 * file's path. It then previews the file and marks the owner panel ready. A cancelled dialog keeps
 * any earlier append file, but every later step is skipped for it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class AppendFileListener
        implements ActionListener {

    private AppendPanel owner;

    AppendFileListener(AppendPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        int format = owner.formatCombo.getSelectedIndex();
        ExtensionFileFilter filter = DataUtils.getFileFilter(format);
        DataPreparator.fileChooser.setFileFilter(filter);
        // Any earlier error is cleared before the chooser opens.
        owner.statusPanel.showError("");
        File selectedFile;
        if ((selectedFile = DataUtils.chooseFile(filter)) != null) {
            owner.appendFile = selectedFile;
        }
        if (owner.appendFile == null) {
            owner.appendPreview.setText("");
            owner.statusPanel.showError("Append file is null.");
            return;
        }
        // This is an identity test, so it holds only for a file chosen just now.
        if (owner.appendFile == selectedFile) {
            if (owner.outputFile != null && (owner.appendFile.getPath().equals(owner.outputFile.getPath()))) {
                owner.appendFile = null;
                owner.appendPreview.setText("");
                owner.statusPanel.showError("Append file must be different from output file.");
                return;
            }
            DataUtils.previewFile(owner.appendFile, owner.appendPreview,owner.statusPanel);
            // An empty file is still previewed, but ready stays unchanged.
            if (owner.appendFile.length() == 0L) {
                owner.statusPanel.showError("Append file is empty.");
                return;
            }
            owner.ready = true;
            owner.statusListener.setMessage("Opened file: " + owner.appendFile.getName());
        }
    }
}
