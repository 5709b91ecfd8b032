import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Responds to the case count spinner.
 */
final class SpinnerChangeListener5 implements ChangeListener {

	/** The parent frame. */
	private BalanceWindow owner;
	
	/** Creates the listener. */
	SpinnerChangeListener5(BalanceWindow owner) {
		this.owner = owner;
	}
	
	/** Responds to the case count spinner. */
	public final void stateChanged(ChangeEvent event) {
		// Marks the explorer dirty and unlocked, then copies the spinner value to the slider so
		// both show the same case count.
		owner.explorer.setVisible(true);
		owner.explorer.setProcessed(false);
    	owner.sliderPanel.getSlider().setValue(
    		((Integer)owner.caseCountSpinner.getValue()).intValue());
	}
}
