import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**  
 *  This class listens for a change action of the limit spinner.  If the number is
 *  changed, it stores the value and sets the row spinner to the value plus one.
 *
 */
final class CountSpinnerListener implements ChangeListener {
    
    private MainFrame owner = null;

/**
 *  Constructor initializes the main frame variable.
 */
    CountSpinnerListener(MainFrame s) {
	this.owner = s;
    }

/**
 *  This is the event listener method.  It is invoked when the spinner value is
 *  changed.
 */
    public final void stateChanged(ChangeEvent event) {

	// The limit spinner model must hold Integer values, or this cast fails.
	owner.spinnerValue = ((Integer)owner.limitSpinner.getValue()).intValue();
	// The row spinner takes a Long one above the limit: a limit of 10 sets it to 11.
	owner.rowSpinner.setValue(new Long(owner.spinnerValue + 1));
    }
}
