import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener called through actions on the input file text field.
 */

final class InputPathListener implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new listener.
     */
    
    InputPathListener(PhoneticEncodingDialog object) {
        owner = object;
    }
    
    /**
     * Takes the typed input file name and loads its column names.
     */
    
    public final void actionPerformed(ActionEvent e) {
        
        // set file
        
        String name = owner.inputFileField.getText();
        // An empty or null name leaves inputFile unchanged.
        if (name == null) {
            owner.messageArea.showError("Invalid input file name.");
            return;
        }
        
        // check for empty name
        
        if (name.equals("") || (name.length() == 0)) {
            owner.messageArea.showError("Invalid input file name.");
            return;
        }
        
        // inputFile is replaced before the existence check, so a missing file stays set as the
        // input even though loading stops.
        owner.inputFile = new File(name);
        
        // check for null
        
        if (owner.inputFile == null) {
            owner.messageArea.showError("Input file is null.");
            return;
        }
        
        // check that input file exists
        
        if (!owner.inputFile.exists()) {
            owner.messageArea.showError("Input file does not exist.");
            return;
        }
        
        // mark the input as changed and load its column names
        
        owner.inputChanged = true;
        // Setting inputChanged makes the next view request build a fresh viewer.
        PhoneticEncodingDialog.loadColumnNames(owner);
    }
}
