import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the save image window.
 */
final class HideWindowListener4 implements ActionListener {

	/** The parent dialog. */
	private SaveImageDialog owner;

	/** Creates the listener. */
	HideWindowListener4(SaveImageDialog owner) {
	    this.owner = owner;
	}

	/** Hides the save image window. */
	public final void actionPerformed(ActionEvent event) {
		// Only hides the dialog, so it keeps its settings and can be shown again.
		owner.setVisible(false);
	}
}
