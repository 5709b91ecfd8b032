import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Listener that clears the loaded contents and hides the owner frame.
*/
final class ClearTableListener implements ActionListener {
    private WorkbookViewFrame owner;
    /**
    * Default constructor initializes the panel owner.
    */
    ClearTableListener(WorkbookViewFrame frame) {
        owner = frame;
    }
    /**
    * Actions when clearing loaded contents in the spreadsheet frame:
    * 1. clears the text of the preparator's model and repaints it;
    * 2. hides this frame.
    */
    public final void actionPerformed(ActionEvent event) {
        // The model is repainted right after clearing so the empty text shows at once. The session
        // is left as it is.
        owner.preparator.getModel().setMessage("");
        owner.preparator.getModel().repaint();
        owner.setVisible(false);
    }
}
