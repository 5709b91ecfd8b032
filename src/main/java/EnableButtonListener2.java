/*
 * Switches the dialog to sampling mode: it enables the given button, disables both spinners, sets
 * samplingEnabled and clears allCases and rangeCases.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableButtonListener2 implements ActionListener {
	private JButton button;
	private DatabaseInputDialog panel;

	EnableButtonListener2(DatabaseInputDialog panel, JButton button) {
		this.panel = panel;
		this.button = button;
	}

	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(true);
		panel.fromSpinner.setEnabled(false);
		panel.toSpinner.setEnabled(false);
		panel.samplingEnabled = true;
		panel.allCases = false;
		panel.rangeCases = false;
	}
}
