import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the "Header Line" and "Single-Column Text File" radios of the names source.
 */
final class NameSourceListener implements ActionListener {

    private MainFrame owner;

    NameSourceListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * The header line radio enables the line number spinner; the single-column radio enables the
     * Open button instead. The names-file View button and the skip spinner are disabled for both.
     */
    public final void actionPerformed(ActionEvent e) {
        boolean header = owner.headerLineRadio.isSelected();
        owner.lineNumSpinner.setEnabled(header);
        owner.openButton.setEnabled(!header);
        owner.viewNamesButton.setEnabled(false);
        owner.skipSpinner.setEnabled(false);
    }
}
