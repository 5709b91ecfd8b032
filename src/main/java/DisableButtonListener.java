/*
 * Switches the dialog to range mode: it disables the given button, enables both spinners, sets
 * rangeCases and clears samplingEnabled and allCases.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DisableButtonListener implements ActionListener {
	private JButton button;
	private DatabaseInputDialog panel;

	DisableButtonListener(DatabaseInputDialog panel, JButton button) {
		this.panel = panel;
		this.button = button;
	}

	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(false);
		panel.fromSpinner.setEnabled(true);
		panel.toSpinner.setEnabled(true);
		panel.samplingEnabled = false;
		panel.allCases = false;
		panel.rangeCases = true;
	}
}
