/*
 * Swaps windows: shows the data view and hides this frame, and does nothing while no data view
 * exists.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SwitchWindowAction implements ActionListener {
	private TestDatabaseViewFrame owner;
	
	SwitchWindowAction(TestDatabaseViewFrame owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		if(owner.dataView != null) {
			owner.dataView.setVisible(true);
			owner.setVisible(false);
		}
	}
}
