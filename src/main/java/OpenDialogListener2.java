import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that opens the table view window.
 */
final class OpenDialogListener2 implements ActionListener {
    private DatabaseInputDialog owner;

    /** Constructor. */
    OpenDialogListener2(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /** Creates the table view window on first use, otherwise shows it again. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The first click creates the frame. Later clicks show the same frame again, keeping the
        // table name and connection from the first click.
        if (owner.fileHolder == null)
            owner.fileHolder = new TableViewFrame(owner.tableName, owner.dbConnection);
        else
            owner.fileHolder.setVisible(true);
    }
}
