/*
 * Whenever the spinner changes, copies its value into the owner frame's filter count and moves the
 * filter panel's slider to the same value.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerSyncListener9 implements ChangeListener {

	private OutlierFilterFrame owner;

	SpinnerSyncListener9(OutlierFilterFrame owner) {

		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent e) {

		owner.filterCount = (Integer) owner.casesSpinner.getValue();
		owner.filterPanel.getSlider().setValue(
				(Integer) owner.casesSpinner.getValue());
	}
}
