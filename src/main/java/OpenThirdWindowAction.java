import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class OpenThirdWindowAction implements ActionListener {

    private JFrame frame;

    OpenThirdWindowAction(AboutDialog dialog, JFrame aboutDialog) {
        // Only the frame is kept; the dialog argument is not used.
        frame = aboutDialog;
    }

    public final void actionPerformed(ActionEvent e) {
        new ThirdPartyLibrariesDialog(frame);
    }
}
