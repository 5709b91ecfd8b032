import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableAlternateModeAction implements ActionListener {
	private JButton button;
	private ControlPanel owner;
	
	EnableAlternateModeAction(ControlPanel owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}
	
	/**
	 * Range of cases: the sampling button is disabled and both range spinners are enabled. Only
	 * rangeCases is true.
	 */
	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(false);	
		owner.fromSpinner.setEnabled(true);
	    owner.toSpinner.setEnabled(true);
		owner.samplingEnabled = false;
		owner.allCases = false;
		owner.rangeCases=true;
	}
}
