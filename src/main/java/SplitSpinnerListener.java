/*
 * Recomputes validation as whatever training and testing leave of 100 each time a spinner changes;
 * for example, 70 and 20 give 10.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listeners
final class SplitSpinnerListener implements ChangeListener {
	private CreateDataSetsDialog owner;
	
	SplitSpinnerListener(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	// State changed
	public final void stateChanged(ChangeEvent e) {
		int trainPct=((Integer)owner.trainPctModel.getValue()).intValue();
		int testPct=((Integer)owner.testPctModel.getValue()).intValue();
		int valPct=100-(trainPct+testPct);
		owner.validPctModel.setValue(new Integer(valPct));
	}
	
} // end class
