import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
   Prepares the data and starts the background export worker thread.
 */
final class RunActionListener7 implements ActionListener {
	final DatabaseInputDialog panel;
	
	RunActionListener7(DatabaseInputDialog p) {
		panel = p;
	}
	
	public final void actionPerformed(final ActionEvent event) {
		panel.viewErrorButton.setVisible(false);
		panel.messageLabel.setMessage("");
		panel.statusField.showMessage("");
		panel.okButton.setEnabled(false);
		// Cancel is the only control left enabled while preparation and export run.
		panel.executeButtonAttributes.setEnabled(false);
		panel.exportButton.setEnabled(false);
		panel.closeButton.setEnabled(false);
		panel.tableInfo.getTable().setEnabled(false);
		panel.statusPanel.getCancelButton().setEnabled(true);
		
		panel.statusPanel.reset();
		panel.messageLabel.setMessage("");

		try {
			// If preparation fails, the controls disabled above are enabled again and no worker
			// starts; okButton stays disabled and the cancel button stays enabled.
			panel.prepareData();
		} catch (final InterruptedException e) {
			panel.messageLabel.setMessage(e.getMessage());
			panel.exportButton.setEnabled(true);
			panel.closeButton.setEnabled(true);
			panel.tableInfo.getTable().setEnabled(true);
			panel.executeButtonAttributes.setEnabled(true);
			return;
		} catch (final IOException e) {
			panel.messageLabel.setMessage(e.getMessage());
			panel.exportButton.setEnabled(true);
			panel.closeButton.setEnabled(true);
			panel.tableInfo.getTable().setEnabled(true);
			panel.executeButtonAttributes.setEnabled(true);
			return;
		}
		
		// discard the previous worker
		if (panel.exportWorker != null) {
			// Dropping the reference does not cancel the earlier worker; only the new one gets the
			// progress listener.
			panel.exportWorker = null;
		}
		
		// Instantiate and start SwingWorker thread
		panel.exportWorker = new DataExportWorker(panel);
		panel.exportWorker.addPropertyChangeListener(new WorkerProgressListener2(this));
		panel.exportWorker.execute();
	}
}
