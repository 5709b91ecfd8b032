import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  This class is the handler for button "Close", it hides the table
 *  view frame.
 */
final class CloseDialogListener12 implements ActionListener {

    /**
     * The frame is only hidden, never disposed, so it keeps its state and can be shown again.
     */
    private TableViewFrame owner = null;

/**
 *  Constructor initializes this class with the table view frame.
 */
    CloseDialogListener12(TableViewFrame ito) {
	this.owner = ito;
    }

/**
 *  This is event listener method, responds to action "Close" and hides
 *  the frame.
 */
    public final void actionPerformed(ActionEvent event) {

	// Hide the frame
	owner.setVisible(false);
    }
}
