/*
 * Keeps the three split percentages summing to 100 by setting validation to 100 minus training and
 * testing; for example, 60 and 25 give 15.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SplitSliderListener implements ChangeListener {
	private CreateDataSetsDialog owner;
	
	SplitSliderListener(CreateDataSetsDialog owner) {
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
