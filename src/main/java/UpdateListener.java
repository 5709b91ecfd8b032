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
		panel.statusPanel.clear("");
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		panel.optionsPanel.prepare();
		// The buttons stay disabled while runUpdate runs. They are re-enabled here only if it
		// throws InterruptedException, and the wait cursor is never reset in this method.
		try {
			panel.okButton.setEnabled(false);
			panel.closeButton.setEnabled(false);
			panel.updateButton.setEnabled(false);
			panel.runUpdate();
		} catch (InterruptedException ie) {
			panel.statusPanel.showError(ie.getMessage());
			panel.okButton.setEnabled(true);
			panel.closeButton.setEnabled(true);
			panel.updateButton.setEnabled(true);
		}
	}
}
