/*
 * Starts a database export. It clears messages, disables the dialog's editing and closing controls
 * while enabling Stop, and prepares attributes. It then launches a new export worker whose
 * progress listener receives this listener.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
   Prepares the data and starts the background export worker thread.
 */
final class RunActionListener7 implements ActionListener {
	final DatabaseInputDialog panel;
	
	RunActionListener7(DatabaseInputDialog panel) {
		this.panel = panel;
	}
	
	public final void actionPerformed(final ActionEvent event) {
		panel.viewErrorButton.setVisible(false);
		panel.messageLabel.setMessage("");
		panel.statusLabel.setMessage("");
		panel.okButton.setEnabled(false);
		panel.executeButtonAttributes.setEnabled(false);
		panel.resetButton.setEnabled(false);
		panel.closeButton.setEnabled(false);
		panel.attributeTable.setEnabled(false);
		panel.statusPanel.getStopButton().setEnabled(true);
		
		panel.statusPanel.reset();
		panel.messageLabel.setMessage("");

		try {
			// If preparation fails, the controls disabled above are re-enabled and no worker
			// starts; okButton stays disabled and Stop stays enabled.
			DatabaseInputDialog.prepareAttributes(panel);
		} catch (final IOException e) {
			panel.messageLabel.setMessage(e.getMessage());
			panel.resetButton.setEnabled(true);
			panel.closeButton.setEnabled(true);
			panel.attributeTable.setEnabled(true);
			panel.executeButtonAttributes.setEnabled(true);
			return;
		}
		
		// discard the previous worker
		if (panel.secondWorker != null) {
			panel.secondWorker = null;
		}
		
		// Instantiate and start SwingWorker thread
		panel.secondWorker = new DataExportWorker(panel);
		panel.secondWorker.addPropertyChangeListener(new WorkerProgressListener2(this));
		panel.secondWorker.execute();
	}
}
