/*
 * Switches the owner's tabbed pane back to its first tab, index 0, whenever the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSelectionAction implements ActionListener {
	private ControlPanel owner;
	
	ResetSelectionAction(ControlPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.tabbedPane.setSelectedIndex(0);
	}	
}
