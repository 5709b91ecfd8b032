/*
 * Hides the owning dialog when its action fires; nothing is disposed, so the dialog can be shown
 * again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener3 implements ActionListener {
	private CreateDataSetsDialog owner;
	
	CloseActionListener3(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	// close
	public final void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
	}
	
} // end class
