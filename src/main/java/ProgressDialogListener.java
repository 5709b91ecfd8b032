import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressDialogListener implements PropertyChangeListener {
  private HandleMissingValuesFrame dialog;

  ProgressDialogListener(final HandleMissingValuesFrame dialog) {
    this.dialog = dialog;
  }

  /**
   * Invoked when a bound property is changed. This implementation 
   * extracts the new progress property value and sets its value in the
   * JProgressBar object.
   * @param event  The event object that triggered this method call.
   */
  public final void propertyChange(final PropertyChangeEvent event) {
    if (event.getPropertyName().equals("progress")) {
      final int progress = (Integer)event.getNewValue();

      // With no owner the event is dropped, and no stop is checked.
      if (this.dialog.owner != null) {
        // The owner takes a fraction, so progress 45 becomes 0.45.
        this.dialog.owner.setProgress(progress / 100.0);
        this.dialog.owner.refreshProgress();
      }
    }
    // Stop the background thread if the user requested termination
    // by clicking the Stop button.
    if (this.dialog.owner != null) {
      if (this.dialog.owner.isStopped()) {
        this.dialog.statsWorker.cancel(true);
      }
    }
  } // End of propertychange().
} // End of class ProgressDialogListener.
