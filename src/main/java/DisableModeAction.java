import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DisableModeAction implements ActionListener {
	private JButton button;
	private ControlPanel owner;
	
	DisableModeAction(ControlPanel owner, JButton button) {
        this.owner = owner;
		this.button = button;
	}
	
	/**
	 * All cases: the sampling button and both range spinners are disabled. Of the three subset
	 * flags, only allCases is true.
	 */
	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(false);		
		owner.fromSpinner.setEnabled(false);
	    owner.toSpinner.setEnabled(false);
		owner.samplingEnabled = false;
		owner.allCases = true;
		owner.rangeCases = false;	
	}
}
