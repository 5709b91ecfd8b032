import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listens to the display input browser dialog button.
 */

final class InputFileChooserListener implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new input browser listener.
     */
    
    InputFileChooserListener(PhoneticEncodingDialog object) {
        owner = object;
    }
    
    /**
     * Lets the user choose an input file and updates the dialog state for it.
     */
    
    public final void actionPerformed(ActionEvent e) {
        
        // delete left warnings from previous run
        
        owner.messageArea.setMessage("");
        
        // store older file for current viewer
        
        if (owner.inputFile != null)
            owner.workFile = owner.inputFile;
        
        // launch a file chooser dialog
        
        owner.inputFile = DataUtils.chooseFile();
        
        // reset preview frame for a new read
        
        owner.inputFileViewer = null;
        
        // check whether a file was chosen
        
        if (owner.inputFile != null) {
            
            // fill in display text box with the selected value
            
            owner.inputFileField.setText (owner.inputFile.getPath());
            
            // check for null
            
            if ((owner.inputFile.getPath() == null) || owner.inputFile.getPath().equals("")) {
                // When chooseFile returns null, this block is skipped, yet inputFile and
                // inputViewer have already been cleared above and workFile still holds the
                // previous file.
                owner.messageArea.showError("Invalid input file name.");
                return;
            }
            
            // check that input file exists
            
            if (!owner.inputFile.exists())
                owner.messageArea.showError("Input file does not exist.");
            
            // update default input file suggestion for output path
            
            owner.outputFileChooser.setFieldValue(owner.inputFile.getParent() +
                    File.separator + owner.soundexPath);
            
            // update state and fill in widget box with column names
            
            owner.inputChanged = true;
            // The existence check above only warns, so column names are reloaded even for a
            // missing file. inputChanged makes the next view request build a new viewer.
            PhoneticEncodingDialog.loadColumnNames(owner);
            owner.messageArea.showWarning("Press <Get Col Names> button to display column names.");
        }
    }
}
