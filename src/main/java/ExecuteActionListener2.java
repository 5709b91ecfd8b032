/*
 * Starts a processing run for ControlPanel. It clears the message areas, locks the run buttons and
 * validates the attribute input. When validation passes, it launches a fresh DataProcessingWorker
 * with a ProgressHandlerListener attached. Validation errors arrive as an IOException, and its
 * message is shown to the user.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class ExecuteActionListener2 implements ActionListener 
{
	final ControlPanel owner;

	ExecuteActionListener2(ControlPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * Locks OK, Execute and Preview and enables Stop before validation. If prepareAttributeInput fails,
	 * Execute and Preview come back but OK stays disabled.
	 */
	public final void actionPerformed(ActionEvent event) 
	{
		owner.messagePanel.setMessage("");
		owner.statusLabel.setMessage("");
		owner.viewErrorButton.setVisible(false);
		owner.okButton.setEnabled(false);
		owner.bottomExecuteButton.setEnabled(false);
		owner.previewButton.setEnabled(false);
		owner.progressPanel.getStopButton().setEnabled(true);
		
		try 
		{
			ControlPanel.prepareAttributeInput(owner);
		} 
		catch (IOException e) 
		{
			owner.messagePanel.showError(e.getMessage());
			owner.bottomExecuteButton.setEnabled(true);
			owner.previewButton.setEnabled(true);
			owner.progressPanel.getStopButton().setEnabled(true);
			return;
		} 
		
		if (owner.secondWorker != null)
		{
			owner.secondWorker = null;
		}
		// Each press builds a new worker. The handler is attached before execute so that it is in
		// place for the worker's first property change.
		owner.secondWorker = new DataProcessingWorker(owner);
		
		// The progress listener is given this action listener, not the panel, and reaches the
		// panel through the owner field.
		owner.secondWorker.addPropertyChangeListener(new ProgressHandlerListener(this));
		
		owner.secondWorker.execute();

	}
}
