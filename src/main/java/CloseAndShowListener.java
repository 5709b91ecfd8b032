import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that hides the dialog and shows the table information.
 */
final class CloseAndShowListener implements ActionListener {
    private DatabaseInputDialog owner;

    /** Constructor. */
    CloseAndShowListener(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /** Hides this dialog and shows <code>tableInfo</code>. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is hidden before tableInfo is shown. tableInfo must already exist.
        owner.setVisible(false);
        owner.tableInfo.setVisible(true);
    }
}
