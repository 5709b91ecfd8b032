import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the user's request to create a sample set from the full data set.
 * Launches a sampler dialog.
 */
final class PreparatorLaunchListener implements ActionListener {

	private DataPreparator preparator;  // reference to the parent main window

	/** Constructor. */
	PreparatorLaunchListener(DataPreparator preparator) {
		this.preparator = preparator;
	}

	/** Launches the create sample dialog when button is pressed. */
	public final void actionPerformed(ActionEvent ae) {
		// Each click builds a new sampler dialog, and nothing here keeps it, so repeated clicks
		// open more than one dialog.
		new CreateSampleDialog(preparator);
	}
}
