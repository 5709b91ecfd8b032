import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Listener that shows the session panel and hides the owner frame.
*/
final class ShowPanelListener implements ActionListener {
    private WorkbookViewFrame owner;
    /**
    * The constructor initializes the control panel owner.
    */
    ShowPanelListener(WorkbookViewFrame frame) {
        owner = frame;
    }
    /**
    * Actions when a session exists:
    * 1. shows the session-based table panel;
    * 2. hides this frame.
    */
    public final void actionPerformed(ActionEvent e) {
        // Nothing happens without a session, so this frame is never hidden with nothing shown in
        // its place.
        if (owner.session != null) {
            owner.session.setVisible(true);
            owner.setVisible(false);
        }
    }
}
