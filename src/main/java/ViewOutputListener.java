import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to view output button selections.
 */

final class ViewOutputListener implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new output browser listener.
     */
    
    ViewOutputListener(PhoneticEncodingDialog parent) {
        owner = parent;
    }
    
    /**
     * Opens an existing output file.
     */
    
    public final void actionPerformed(ActionEvent e) {
        try {
            // clear previous error message
            
            owner.messageArea.showError("");
            
            // check the output file
            
            if (owner.outputFile != null) {
                
                // open a new viewer if none exists or the output changed
                
                if ((owner.outputFileViewer == null) || (owner.encodingFinished)) {
                    // The flag is cleared before the viewer is built, and the viewer is rebuilt
                    // only when there is none or the output changed.
                    owner.encodingFinished = false;
                    
                    // launch an output browser window
                    
                    owner.outputFileViewer =
                            new FileViewerFrame(owner.outputFile);
                } else {
                    owner.outputFileViewer.setVisible(true);
                }
            } else {
                owner.messageArea.showError("Output file is null.");
            }
        } catch (InterruptedException ie) {
            owner.messageArea.showError(ie.getMessage());
        }
    }
}
