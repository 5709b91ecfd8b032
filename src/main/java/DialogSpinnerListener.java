import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the spinner's filter count and mirrors it on the slider.
 */
final class DialogSpinnerListener implements ChangeListener {
  private HandleMissingValuesFrame dialog;

  DialogSpinnerListener(final HandleMissingValuesFrame dialog) {
    super();
    this.dialog = dialog;
  }

  public final void stateChanged(final ChangeEvent event) {
    // The spinner holds Integer values. Setting the slider may in turn fire the slider's own
    // listeners.
    this.dialog.filterCount = (Integer)this.dialog.filterSpinner.getValue();
    this.dialog.sliderPanel.getSlider().
                            setValue((Integer)this.dialog.filterSpinner.getValue());
  } // End of stateChanged().
} // End of class DialogSpinnerListener.
