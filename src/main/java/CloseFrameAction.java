/*
 * Disposes the about dialog it was built with each time its action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseFrameAction implements ActionListener {

    private AboutDialog window;

    CloseFrameAction(AboutDialog aboutDialog) {
        window = aboutDialog;
    }

    public final void actionPerformed(ActionEvent e) {
        window.dispose();
    }
}
