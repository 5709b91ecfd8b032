import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that opens the preview file.
 */
final class OpenFileListener3 implements ActionListener {
    private ControlPanel owner;

    /** Constructor. */
    OpenFileListener3(ControlPanel owner) {
        this.owner = owner;
    }

    /** Opens the preview file in a viewer frame. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Each click opens a new viewer frame. A null error file only shows a message, and an
            // interrupted load shows its message.
            if (owner.extraFile != null)
                new FileViewerFrame(owner.extraFile);
            else
                owner.messagePanel.setMessage("File is null.");
        }
        catch (InterruptedException ie) {
            owner.messagePanel.setMessage(ie.getMessage());
        }
    }
}
