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
	 * Test mode: the button and both menu items are disabled. Of the three mode flags, only
	 * testEnabled is true.
	 */
	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(false);		
		owner.trainingItem.setEnabled(false);
	    owner.testItem.setEnabled(false);
		owner.trainingEnabled = false;
		owner.testEnabled = true;
		owner.alternateEnabled = false;	
	}
}
