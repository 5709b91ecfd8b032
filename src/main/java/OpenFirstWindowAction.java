/*
 * Creates a new AboutDialog2 for the stored frame each time the action fires; the AboutDialog
 * argument is not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class OpenFirstWindowAction implements ActionListener {

    private JFrame frame;

    OpenFirstWindowAction(AboutDialog dialog, JFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        new AboutDialog2(frame);
    }
}
