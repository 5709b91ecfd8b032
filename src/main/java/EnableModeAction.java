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
	 * Training mode: the button is enabled and both menu items are disabled. Only trainingEnabled
	 * is true.
	 */
	public final void actionPerformed(ActionEvent e) {
		button.setEnabled(true);	
		owner.trainingItem.setEnabled(false);
	    owner.testItem.setEnabled(false);
		owner.trainingEnabled = true;
		owner.testEnabled = false;
		owner.alternateEnabled = false;
	}
}
