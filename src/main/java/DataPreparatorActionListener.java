/*
 * Handles the commands for opening training data, opening test data and exiting. Before any
 * command runs, if a dataset with an input file is already loaded, a non-empty model makes the
 * user confirm; on confirmation the dataset's output file is deleted and the desktop background is
 * reset, while an empty model is simply cleared. File errors from the open calls are shown as
 * error messages.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

final class DataPreparatorActionListener implements ActionListener {

	private DataPreparator owner;

	/**
	 * Creates a listener for the data file commands.
	 */
	DataPreparatorActionListener(DataPreparator owner) {

		this.owner = owner;
	}

	/**
	 * Handles the training data, test data and exit commands.
	 */
	public final void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();
		try {

			if (owner.model != null && owner.dataset != null
					&& owner.dataset.getInputFile() != null) {
				if (owner.model.getItems().size() > 0) {
					boolean yesSelected;
					// Declining the prompt aborts the whole command, Exit included.
					if (!(yesSelected = owner.promptTrainingOpen())) {
						return;
					}
					if (owner.dataset != null && owner.dataset.getOutputFile() != null) {
						owner.dataset.getOutputFile().delete();
					}
					owner.desktop.setBackground(owner.backgroundColor);
				}
				else {
					owner.model.removeAll();
				}
			}

			// This is set for every command, including Exit and any unknown command.
			owner.dataSourceType = "file";
			if (command.equals("Training Data")) {
				owner.openTrainingFile();
			}
			else if (command.equals("Test/Execution Data")) {
				owner.openTestFile();
			}
			else if (command.equals("Exit")) {
				// Exit deletes the output file before asking the user to confirm the exit.
				if (owner.dataset != null && owner.dataset.getOutputFile() != null) {
					owner.dataset.getOutputFile().delete();
				}
				owner.confirmExit();
			}

		}
		catch (FileNotFoundException fe) {
			DataUtils.showError(fe.getMessage());
		}
		catch (IOException ioe) {
			DataUtils.showError(ioe.getMessage());
		}

	}
}
