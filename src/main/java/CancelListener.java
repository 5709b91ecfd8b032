import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Close" of the Numerate frame: stops the running job and hides the frame.
 */
final class CancelListener implements ActionListener {

	private NumerateFrame owner;

	CancelListener(NumerateFrame owner) {
		this.owner = owner;
	}

	/** The frame is only hidden, not disposed. */
	public final void actionPerformed(ActionEvent event) {
		if (owner.filterPanel != null) {
			owner.filterPanel.requestStop();
		}
		owner.setVisible(false);
	}
}
