import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

final class ModeToggleListener2 implements ActionListener {
	private CreateSampleDialog owner;
	private JSpinner spinner;

	ModeToggleListener2(CreateSampleDialog panel, JSpinner spin) {
		this.owner = panel;
		this.spinner = spin;
	}

	/**
	 * Only the one-in choice acts. It leaves just oneInSpinner enabled; any other selection
	 * changes nothing.
	 */
	public final void actionPerformed(ActionEvent event) {
		if (owner.oneInRadio.isSelected()) {
			owner.percentSpinner.setEnabled(false);
			spinner.setEnabled(false);
			owner.oneInSpinner.setEnabled(true);
			owner.firstSpinner.setEnabled(false);
		}
	}

}
