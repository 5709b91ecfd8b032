/*
 * Hides the owning sample frame whenever the action fires, leaving it in memory to be shown again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideWindowAction implements ActionListener {
	private SampleFrame owner;
	
	HideWindowAction(SampleFrame owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.setVisible(false);		
	}
}
