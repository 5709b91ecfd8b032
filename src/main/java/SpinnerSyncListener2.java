/*
 * Keeps the range slider in step with the cases spinner. Each spinner change copies the spinner's
 * value onto the slider.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerSyncListener2 implements ChangeListener {

  private ReduceLabelsFrame owner;

  SpinnerSyncListener2(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  @SuppressWarnings("boxing")
  public final void stateChanged(final ChangeEvent event) {
    // The spinner value must be an Integer; it is unboxed to set the slider.
    owner.rangeSlider.getSlider().setValue(
        (Integer) owner.casesSpinner.getValue());
  }

}
