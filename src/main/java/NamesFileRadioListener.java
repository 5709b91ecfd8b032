import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the "C4.5 Names File" radio.
 */
final class NamesFileRadioListener implements ActionListener {

    private MainFrame owner;

    NamesFileRadioListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Enables the View button of the .names file and disables the other sources' controls.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.viewNamesButton.setEnabled(true);
        owner.lineNumSpinner.setEnabled(false);
        owner.skipSpinner.setEnabled(false);
        owner.openButton.setEnabled(false);
    }
}
