import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the "create phonetic version of column" button click.
 * Launches a phonetic encoder side dialog.
 */
final class ExportLaunchListener implements ActionListener {

	private DataPreparator preparator;  // reference to the parent main window

	/** Constructor. */
	ExportLaunchListener(DataPreparator preparator) {
		this.preparator = preparator;
	}

	/** Launches the dialog. */
	public final void actionPerformed(ActionEvent ae) {
		// Each click creates a new phonetic encoding dialog, and this listener keeps no reference
		// to it.
		new PhoneticEncodingDialog(preparator);
	}
}
