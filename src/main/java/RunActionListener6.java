import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the run button selection.
 */

final class RunActionListener6 implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new run action listener.
     */
    
    RunActionListener6(PhoneticEncodingDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Checks that the associated input file is not null and, if so, loads
     * its column names.
     */
    
    public final void actionPerformed(ActionEvent e) {
        
        // check for null input
        
        if (owner.inputFile == null) {
            // Only a null input file is checked here.
            owner.messageArea.showError("Input file is null.");
            return;
        }
        
        // delete error messages from previous run
        owner.messageArea.showError("");
        // read the column names from the input file into the table
        PhoneticEncodingDialog.loadColumnNames(owner);
    }
}
