import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Moves the range slider with the case spinner of the Numerate frame.
 */
final class SpinnerSyncListener4 implements ChangeListener {

	private NumerateFrame owner;

	SpinnerSyncListener4(NumerateFrame owner) {
		this.owner = owner;
	}

	/** Copies the spinner value to the slider. The spinner holds an Integer. */
	public final void stateChanged(ChangeEvent event) {
		owner.rangeSlider.getSlider().setValue(((Integer) owner.caseSpinner.getValue()).intValue());
	}
}
