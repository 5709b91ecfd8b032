/*
 * Panel reporting fixed insets: 20 pixels on top, 3 on each other side.
 */
import java.awt.Insets;

import javax.swing.JPanel;

final class PaddedPanel
        extends JPanel {

    PaddedPanel(AttributeSelectionPanel4 panel) {
    }

    @Override
    public final Insets getInsets() {
        Insets insets;
        insets = new Insets(20, 3, 3, 3);
        return insets;
    }
}
