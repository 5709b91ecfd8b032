import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Execute button of the Create Data Sets dialog: checks the output files and starts the task.
 */
final class InputFileActionListener implements ActionListener {
	private CreateDataSetsDialog owner;

	InputFileActionListener(CreateDataSetsDialog owner) {
		this.owner = owner;
	}

	/**
	 * A bad output file name comes back as an IOException and is shown in the message area.
	 */
	public final void actionPerformed(ActionEvent e) {
		try {
			owner.executeCreate();
		} catch (IOException ioe) {
			owner.messageArea.showError(ioe.getMessage());
		}
	}

}
