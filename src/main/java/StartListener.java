/*
 * Starts the connection dialog's own start logic when the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartListener implements ActionListener {
	private DatabaseConnectionDialog target;

	StartListener(DatabaseConnectionDialog target) {
		this.target = target;
	}

	public final void actionPerformed(ActionEvent e) {
		target.start();
	}
}
