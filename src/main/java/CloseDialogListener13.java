/*
 * Hides the outlier-filter frame, first asking its options panel to stop any running work when
 * that panel exists.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener13 implements ActionListener {

	private OutlierFilterFrame owner;

	CloseDialogListener13(OutlierFilterFrame owner) {

		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		if (owner.options != null) {
			owner.options.requestStop();
		}
		owner.setVisible(false);
	}
}
