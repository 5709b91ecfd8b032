import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

final class DisconnectAction2 implements ActionListener {

    private DataPreparatorButtons dialog;

    DisconnectAction2(DataPreparatorButtons dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        // The return value is set before the connection is dropped and the dialog hidden, so
        // it is in place once it closes.
        dialog.returnValue = 2;

        //set the currently active DB connection to null
        if (dialog.preparator.getDbConnection() != null) {
            dialog.preparator.setDbConnection((Connection) null);
        }
        dialog.setVisible(false);
    }
}
