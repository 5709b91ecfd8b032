/*
 * Shows the owner dialog's sampling dialog, building it on the first click and showing that same
 * instance on every later click.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener4 implements ActionListener {

	private DatabaseInputDialog owner;

	OpenDialogListener4(DatabaseInputDialog owner) {

		this.owner = owner;
	}

	/**
	 * Opens the sampling dialog, creating it on first use.
	 */
	public final void actionPerformed(ActionEvent e) {

		if (owner.samplingPanel == null) {
			owner.samplingPanel = new SamplingDialog2(owner);
		}
		owner.samplingPanel.setVisible(true);
	}
}
