import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Handles the save command: checks the chosen output file, asks before overwriting, then writes
 * the file and reports any failure in the message label.
 */
final class SaveActionListener implements ActionListener {
    
    private OutputFileDialog owner;
    
    SaveActionListener(OutputFileDialog owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        owner.outputFile = owner.outputFileField.getFile();
        if (owner.outputFile == null) {
            owner.messageLabel.showError("No output file was specified.");
            return;
        }
        // Only the path strings are compared, so the output must not name the input file by the
        // same path.
        if (owner.outputFile.getPath().equals(owner.inputFile.getPath())) {
            owner.messageLabel.showError("Output file name must be different from input file name.");
            return;
        }
        owner.messageLabel.showMessage("");
        // The output spec is built before the overwrite prompt, so it is built even when the user
        // declines.
        owner.outputSpec = owner.buildOutputSpec();
        if (owner.outputFile.exists()) {
            int selection = DataUtils.confirm("File " + owner.outputFile.getName() + " already exists. " +
                    "Overwrite?");
            
            // Any answer other than OK keeps the existing file and returns without saving.
            if (selection == JOptionPane.OK_OPTION) {
                owner.fileHandler.prepareOverwrite(owner.outputFile);
            } else {
                return;
            }
        }
        // Disable the save action while the file is being written.
        owner.saveItem.setEnabled(false);
        
        owner.progressIndicator.start();
        
        owner.statusBar.setMessage("Saving file, please wait...");
        try {
            owner.saveFile(owner.outputFile, owner.outputSpec);
        } catch (InterruptedException e) {
            owner.messageLabel.showError(e.getMessage());
        } catch (IOException e) {
            owner.messageLabel.showError(e.getMessage());
        }
    }
}
