/*
 * Creates a new LicenseDialog for the stored frame each time the action fires; the AboutDialog
 * argument is not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class OpenSecondWindowAction implements ActionListener {

    private JFrame frame;

    OpenSecondWindowAction(AboutDialog dialog, JFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        new LicenseDialog(frame);
    }
}
