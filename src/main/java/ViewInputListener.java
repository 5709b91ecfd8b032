import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to view input button selections.
 */

final class ViewInputListener implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new input browser listener.
     */
    
    ViewInputListener(PhoneticEncodingDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Opens an existing input file.
     */
    
    public final void actionPerformed(ActionEvent e) {
        // Validation failures are thrown as InterruptedException so that they share the catch that
        // shows the message.
        try {
            // parse input file name
            
            if (owner.inputFile == null)
                throw new InterruptedException("Input file is null.");
            
            if (!owner.inputFile.exists())
                throw new InterruptedException("Input file does not exist.");
            
            // The viewer is rebuilt when there is none or the input changed; otherwise the
            // existing window is shown again. The flag is cleared before construction.
            if ((owner.inputFileViewer == null) || (owner.inputChanged)) {
                
                // reset the change flag
                
                owner.inputChanged = false;
                
                // launch an input browser window
                
                owner.inputFileViewer =
                        new FileViewerFrame(owner.inputFile);
            } else {
                owner.inputFileViewer.setVisible(true);
            }
        } catch (InterruptedException ie) {
            owner.messageArea.showError(ie.getMessage());
        } // end try-catch
    }
}
