/*
 * Shows a connecting message and asks the dialog to connect.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

final class ConnectListener implements ActionListener {
	private DatabaseConnectionDialog target;

	ConnectListener(DatabaseConnectionDialog databaseConnectionDialog) {
		this.target = databaseConnectionDialog;
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			target.statusLabel.setMessage("Connecting ...");
			target.connect();
		} catch (SQLException exc) {
			// A failed connection is reported in the dialog's message area instead of propagating.
			target.messages.setMessage(exc.getMessage());
		}
	}
}
