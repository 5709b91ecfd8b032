/*
 * When the owner dialog's first radio button is selected, disables percentSpinner, the given
 * spinner and oneInSpinner and enables firstSpinner; otherwise nothing changes.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

final class SpinnerToggleListener implements ActionListener {
	private CreateSampleDialog owner;
	private JSpinner spinner;
	
	SpinnerToggleListener(CreateSampleDialog panel, JSpinner spin){
		this.owner = panel;
		this.spinner = spin;
	}
		
	public final void actionPerformed(ActionEvent event){
		if (owner.firstRadio.isSelected()){
			owner.percentSpinner.setEnabled(false);
			spinner.setEnabled(false);
			owner.oneInSpinner.setEnabled(false);
			owner.firstSpinner.setEnabled(true);
		}
	}

}
