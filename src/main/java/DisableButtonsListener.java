/*
 * Switches the owner dialog to all-cases mode: disables the pressed button and both range
 * spinners, turns sampling off, and sets the all-cases flag while clearing the range flag.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DisableButtonsListener implements ActionListener {

	private JButton button;
	private DatabaseInputDialog owner;

	DisableButtonsListener(DatabaseInputDialog owner,
			JButton button) {

		this.owner = owner;
		this.button = button;
	}

	public final void actionPerformed(ActionEvent e) {

		button.setEnabled(false);
		owner.fromSpinner.setEnabled(false);
		owner.toSpinner.setEnabled(false);
		owner.samplingEnabled = false;
		owner.allCases = true;
		owner.rangeCases = false;
	}
}
