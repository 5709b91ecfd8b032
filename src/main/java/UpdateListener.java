import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateListener implements ActionListener {
	private ReduceLabelsFrame panel;

	UpdateListener(ReduceLabelsFrame frame) {
		panel = frame;
	}

	public final void actionPerformed(ActionEvent ae) {
		panel.statusBar.setMessage("Processing, please wait...");
		panel.statusPanel.setMessage("");
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		panel.optionsPanel.reset();
		// The buttons stay disabled while the search runs; finishTask or onStopped re-enable them
		// and reset the cursor.
		panel.okButton.setEnabled(false);
		panel.closeButton.setEnabled(false);
		panel.updateButton.setEnabled(false);
		panel.reducePanel.startSearch();
	}
}
