import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**  
 *  This class listens for a reset action of the main frame.  It marks the
 *  frame as modified, clears the message and restores the enabled state of
 *  the related controls.
 *
 */
final class ResetButtonListener implements ActionListener {

    private MainFrame owner = null;
    
/**
 *  Constructor initializes the main frame variable.
 */
    ResetButtonListener(MainFrame s) {
	this.owner = s;
    }

/**
 *  This is event listener method.  It disables the cancel button, enables the
 *  source combo box and enables the limit spinner only if the limit check box
 *  is selected.
 */
    public final void actionPerformed(ActionEvent event) {
	
	// A reset always marks the frame as modified, even when no other control value changes.
	owner.modified = true;
	owner.messageLabel.setMessage("");
	owner.cancelButton.setEnabled(false);

	owner.sourceCombo.setEnabled(true);
	// The limit spinner follows the check box, so a reset never leaves it enabled while the limit
	// is switched off.
	if (owner.limitCheckBox.isSelected()) {
	    owner.limitSpinner.setEnabled(true);
	} else {
	    owner.limitSpinner.setEnabled(false);
	}
    }	
}
