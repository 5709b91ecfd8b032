import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableModeAction implements ActionListener {
	private JButton button;
	private ControlPanel owner;
	
	EnableModeAction(ControlPanel owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}
	
	/**
	 * Sampling: the sampling button is enabled and both range spinners are disabled. Only
	 * samplingEnabled is true.
	 */
	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(true);	
		owner.fromSpinner.setEnabled(false);
	    owner.toSpinner.setEnabled(false);
		owner.samplingEnabled = true;
		owner.allCases = false;
		owner.rangeCases = false;
	}
}
