import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the "Skip k Lines and Create Names Automatically" radio.
 */
final class SkipLinesListener implements ActionListener {

    private MainFrame owner;

    SkipLinesListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Enables the skip spinner, which starts disabled, and disables the other sources' controls.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.skipSpinner.setEnabled(true);
        owner.lineNumSpinner.setEnabled(false);
        owner.openButton.setEnabled(false);
        owner.viewNamesButton.setEnabled(false);
    }
}
