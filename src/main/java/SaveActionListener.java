/*
 * Handles the save action of an OutputFileDialog: it takes the chooser's selected file, rejects a
 * missing file or one matching the input path, asks before overwriting, then disables saving and
 * calls saveFile with the chosen format index.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

final class SaveActionListener implements ActionListener {
    
    private OutputFileDialog owner;
    
    SaveActionListener(OutputFileDialog owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        owner.outputFile = owner.outputChooser.getSelectedFile();
        if (owner.outputFile == null) {
            owner.messagePanel.showError("No output file was specified.");
            return;
        }
        // Writing over the input file is refused before any prompt or deletion happens.
        if (owner.outputFile.getPath().equals(owner.inputFile.getPath())) {
            owner.messagePanel.showError("Output file name must be different from input file name.");
            return;
        }
        owner.messagePanel.setMessage("");
        // The format is read before the overwrite prompt, so it is read even when the user
        // declines.
        owner.formatIndex = owner.formatBox.getSelectedIndex();
        if (owner.outputFile.exists()) {
            int selection = DataUtils.confirm("File " + owner.outputFile.getName() + " already exists. " +
                    "Overwrite?");
            
            // On OK the existing file is deleted before writing; any other choice returns with
            // nothing written and the button still enabled.
            if (selection == JOptionPane.OK_OPTION) {
                owner.outputFile.delete();
            } else {
                return;
            }
        }
        // Disable the save action while the file is being written.
        owner.saveButton.setEnabled(false);
        
        owner.progressPanel.reset();
        
        owner.statusPanel.setMessage("Saving file, please wait...");
        // An IOException from saveFile is shown in the message panel rather than propagated.
        try {
            owner.saveFile(owner.outputFile, owner.formatIndex);
        } catch (IOException e) {
            owner.messagePanel.showError(e.getMessage());
        }
    }
}
