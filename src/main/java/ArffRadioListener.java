import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the "ARFF File" radio: the names come from the file's own header.
 */
final class ArffRadioListener implements ActionListener {

    private MainFrame owner;

    ArffRadioListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Disables the controls of the other name sources; prepareExecution reads the radio later.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.lineNumSpinner.setEnabled(false);
        owner.skipSpinner.setEnabled(false);
        owner.openButton.setEnabled(false);
        owner.viewNamesButton.setEnabled(false);
    }
}
