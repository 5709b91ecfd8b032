import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerValueListener4 implements ChangeListener {
	private CreateSampleDialog owner;

	SpinnerValueListener4(CreateSampleDialog owner) {
		this.owner = owner;
	}

	/**
	 * Copies the start line on every change, so the spinner model must hold Integer values.
	 */
	public final void stateChanged(ChangeEvent event) {
		owner.startLine = (Integer) owner.startLineModel.getValue();
	}
}
