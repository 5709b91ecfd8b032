import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**  
 *  This class listens for an apply action from this selection panel.  If the
 *  model has changed, it asks the user to execute it again; otherwise it
 *  hides the frame.
 *
 */
final class ApplyActionListener implements ActionListener {

    private MainFrame owner = null;

/**
 *  Constructor initializes the main frame variable.
 */
    ApplyActionListener(MainFrame s) {
	this.owner = s;
    }

/**
 *  This is the event listener method.  It saves the previous selections,
 *  resets the row count and compares the selections to decide whether the
 *  model has changed.
 */
    public final void actionPerformed(ActionEvent event) {
 	
	owner.messagePanel.setMessage("");
	// Without raw lines, neither selections nor row count are touched; only the format message
	// shows.
	if (owner.rawLines == null) {
	    owner.messagePanel.setMessage(
		"Invalid file format.");
	    return;
	}

 	owner.previousSelections = null;
 	// The old selections are copied before selections is cleared, since the comparison below needs
 	// both.
 	owner.previousSelections = new ArrayList<Integer>();
 	if (owner.selections != null) {
 	    for (int j = 0; j < owner.selections.size(); j++) {
 		owner.previousSelections.add(owner.selections.get(j));
 	    }
 	}
 	owner.selections = null;
	// The row count is reset even when there are no model tabs and the method returns early.
	owner.setRowCount(owner.rawLines.length);
	if (owner.modelTabs == null) {
	    return;
	}
	
  	boolean modelChanged = false;
 	// The model counts as unchanged only when the tabs report no change and both selection lists
 	// match.
 	if ((owner.modelTabs.isUnchanged()) &&
 	    (DataUtils.sameContents(owner.previousSelections, owner.selections))) {
	    modelChanged = false;
 	} else {
 	    modelChanged = true;
 	}

	// The button panel follows the current state of the execute button.
	if (owner.executeButton.isEnabled()) {
	    owner.buttonPanel.setButtonsEnabled(true);
	} else {
	    owner.buttonPanel.setButtonsEnabled(false);
	}

 	if (modelChanged) {
 	    owner.modelTabs.setApplyEnabled(true);
 	    owner.modelTabs.setRunEnabled(false);
	    owner.modelTabs.refresh();
 	    owner.messagePanel.setMessage(
	        "<html>The model has been changed. Please click <em>Execute</em> to continue.</html>");
 	} else {
 	    // Only an unchanged model hides the frame; a changed one stays open with Apply on and Run
 	    // off.
 	    owner.setVisible(false);
 	}
    }
}
