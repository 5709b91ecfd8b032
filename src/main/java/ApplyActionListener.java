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
	// Without attributes, neither selections nor row count are touched; only the format message
	// shows.
	if (owner.attributes == null) {
	    owner.messagePanel.setMessage(
		"Invalid file format.");
	    return;
	}

 	owner.previousSelections = null;
 	// The old selections are copied before selections is cleared, since the comparison below needs
 	// both.
 	owner.previousSelections = new ArrayList<Integer>();
 	if (owner.selectedIndices != null) {
 	    for (int j = 0; j < owner.selectedIndices.size(); j++) {
 		owner.previousSelections.add((Integer) owner.selectedIndices.get(j));
 	    }
 	}
 	owner.selectedIndices = null;
	// The selections are collected again even when there is no data node and the method returns early.
	owner.collectSelected(owner.attributes.length);
	if (owner.progressNode == null) {
	    return;
	}
	
  	boolean modelChanged = false;
 	// The model counts as unchanged only when the data node is processed and both selection lists
 	// match.
 	if ((owner.progressNode.isProcessed()) &&
 	    (DataUtils.sameContents(owner.previousSelections, owner.selectedIndices))) {
	    modelChanged = false;
 	} else {
 	    modelChanged = true;
 	}

 	if (modelChanged) {
 	    owner.progressNode.setVisible(true);
 	    owner.progressNode.setProcessed(false);
	    owner.progressNode.requestRepaint();
 	    owner.messagePanel.setMessage(
	        "<html>The model has been changed. Please click <em>Execute</em> to continue.</html>");
 	} else {
 	    // Only an unchanged model hides the frame; a changed one stays open and its node is marked
 	    // changed and not processed.
 	    owner.setVisible(false);
 	}
    }
}
