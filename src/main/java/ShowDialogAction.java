/*
 * Shows the sampling dialog, creating it on first use and reusing the same instance on every later
 * call.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowDialogAction implements ActionListener {
	private ControlPanel owner;
	
	ShowDialogAction(ControlPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		if(owner.samplingDialog == null)
		owner.samplingDialog = new SamplingDialog();
		
		owner.samplingDialog.setVisible(true);			
	}
}
