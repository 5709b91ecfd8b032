import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 *  This class enables or disables the supportive text fields when the
 *  corresponding checkbox is selected.
 */
public final class ItemStateHandler implements ItemListener {
    
    private DatabaseInputDialog owner = null;
    
/**
 *  Constructor initializes the ItemStateHandler with the DatabaseInputDialog.
 */
    protected ItemStateHandler(DatabaseInputDialog s) {
        this.owner = s;
    }
    
/**
 *  This method is called when a displayed check box is selected or deselected.
 */
    public final void itemStateChanged(ItemEvent evt) {

	ItemSelectable selectable = evt.getItemSelectable();
	
	// The source is matched by reference against the dialog's check boxes, so each branch reacts
	// only to its own box.
	if (selectable == owner.removeOtherCharsCheckBox) {
	    // Deselecting clears the text as well as locking the field. Text typed earlier is
	    // therefore lost, and reselecting makes the field editable again but empty.
	    if (evt.getStateChange() == ItemEvent.DESELECTED) {
		owner.otherCharsField.setText("");
		owner.otherCharsField.setEditable(false);
	    } else { 
		owner.otherCharsField.setEditable(true);
	    }
	    owner.otherCharsField.repaint();
	}
    }
}
