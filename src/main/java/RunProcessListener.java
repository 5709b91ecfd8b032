import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Update View" of the Numerate frame: runs the conversion over the chosen number of cases.
 */
final class RunProcessListener implements ActionListener {

	private NumerateFrame owner;

	RunProcessListener(NumerateFrame owner) {
		this.owner = owner;
	}

	/** The buttons come back in finishTask or onStopped of the frame. */
	public final void actionPerformed(ActionEvent event) {
		owner.statusBar.setMessage("Processing, please wait...");
		owner.attribTable.setMessage("");
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		owner.okButton.setEnabled(false);
		owner.closeButton.setEnabled(false);
		owner.updateButton.setEnabled(false);
		owner.dataView.startConversion();
	}
}
