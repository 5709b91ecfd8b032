import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This event handler passes the value of the bin count spinner to the
 * dataset of the data preparator.
 */
final class ParameterSliderListener implements ChangeListener {
    
    private MainFrame owner = null;

/**
 *  Constructor initializes the main frame variable.
 */
    ParameterSliderListener(MainFrame owner) {
	this.owner = owner;
    }

    /**
     *  This method sets the number of bins of the data preparator's
     *  dataset, if there is one.
     */
    public final void stateChanged(ChangeEvent event) {
	
	// With no preparator or no dataset, the spinner value is dropped. The spinner must hold
	// Integer values.
	if (owner.dataPreparator != null) {
	    if (owner.dataPreparator.getDataset() != null) {
		owner.dataPreparator.getDataset().setMaxRows(
		 ((Integer)owner.binCountModel.getValue()).intValue());
	    }
	}
    }
}
