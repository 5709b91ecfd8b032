/*
 * Closes the connection dialog when the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener3 implements ActionListener {
	private DatabaseConnectionDialog target;

	RefreshListener3(DatabaseConnectionDialog connectionDialog) {
		this.target = connectionDialog;
	}

	public final void actionPerformed(ActionEvent e) {
		target.closeDialog();
	}
}
