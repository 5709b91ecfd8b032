import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "OK" of the Numerate frame: applies the conversion to the node and hides the frame.
 */
final class FinishListener implements ActionListener {

	private NumerateFrame owner;

	FinishListener(NumerateFrame owner) {
		this.owner = owner;
	}

	/** The frame stays open when the selection cannot be applied. */
	public final void actionPerformed(ActionEvent event) {
		if (owner.dataView.applySelection()) {
			if (owner.project.isVisible()) {
				owner.project.setVisible(false);
				owner.project.requestRepaint();
			}
			owner.project.setProcessed(true);
			owner.project.requestRepaint();
			owner.setVisible(false);
		}
	}
}
