/*
 * Hides the InfoDialog passed in at construction each time the control it is registered on fires
 * an action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

////////////////////////////////////////////////////////////////
///////////////  DIALOG-CLOSE LISTENER CLASSES //////////////////
////////////////////////////////////////////////////////////////
final class DialogCloseListener5 implements ActionListener { 
	private InfoDialog	dialog;
	
	//==============================================
	//
	// Constructor
	//
	// Create the listener.
	//
	//==============================================
	DialogCloseListener5 (InfoDialog dialog) {
		this.dialog = dialog;
	}
	
	//==============================================
	//
	// actionPerformed()
	//
	// Hides the dialog.
	//
	//==============================================
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Hiding instead of disposing keeps the dialog and its components alive, so it can be
		// shown again with setVisible(true).
		dialog.setVisible (false);
	}
}
