import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to view output button selections.
 */

final class OpenFileListener8 implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private OutputFileDialog owner;
    
    /**
     * Constructs a new output browser listener.
     * @param owner the owner dialog
     */
    
    OpenFileListener8(OutputFileDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Opens an existing output file.
     * @param e the event object
     */
    
    public final void actionPerformed(ActionEvent e) {
        try {
            if (owner.outputFile != null){
                // The viewer is not stored, so every click opens a new viewer window.
                new FileViewerFrame(owner.outputFile);
            } else {
                owner.messagePanel.showError("File is null.");
            }
        } catch (InterruptedException ie) {
            // Errors raised while building the viewer reach the user as InterruptedException
            // messages.
            owner.messagePanel.showError(ie.getMessage());
        } // end try-catch
    }
}
