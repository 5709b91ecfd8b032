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
	 * Alternate mode: the button is disabled and both menu items are enabled. Only
	 * alternateEnabled is true.
	 */
	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(false);	
		owner.trainingItem.setEnabled(true);
	    owner.testItem.setEnabled(true);
		owner.trainingEnabled = false;
		owner.testEnabled = false;
		owner.alternateEnabled=true;
	}
}
