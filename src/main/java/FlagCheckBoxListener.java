/*
 * Copies the check box's selected state into the owner's busy flag each time the box is clicked.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class FlagCheckBoxListener implements ActionListener {
	private JCheckBox checkBox;
	private ClassBalancerPanel owner;
	
	FlagCheckBoxListener(ClassBalancerPanel owner, JCheckBox checkBox) {
	   this.owner=owner; this.checkBox=checkBox;
	}
	
	public final void actionPerformed(ActionEvent e) { owner.busy=checkBox.isSelected(); }
	
} // end class
