import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the filter slider in step with the filter spinner.
 * 
 *
 */
final class ChartSyncListener implements ChangeListener {

	/** Main panel reference. */
	private StatisticsFrame owner;
	
	/** ctor.
	 * @param sf Statistics frame component reference.
	 */
	ChartSyncListener(final StatisticsFrame sf) {
		// Updates go only from spinner to slider, and the spinner value must be an Integer for the
		// cast in stateChanged.
		owner = sf;
	}

	/**
	 * Copy the spinner value to the slider.
	 * @param event User action.
	 */
	public final void stateChanged(final ChangeEvent event) {

		// copy the spinner value to the slider
		owner.filterSlider.getModel().setValue(
		    (Integer) owner.filterSpinner.getValue());
	}
}
