import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes worker progress to the summary panel and cancels the update worker once the panel is
 * stopped.
 */
final class ChildProgressListener implements PropertyChangeListener {
  private HandleMissingValuesFrame dialog;

  ChildProgressListener(final HandleMissingValuesFrame dialog) {
    super();
    this.dialog = dialog;
  }

  /**
   * Invoked when a bound property is changed. This implementation 
   * extracts the new progress property value, and sets its value in the
   * JProgressBar object.
   * @param event  The event object that triggered this method call.
   */
  public final void propertyChange(final PropertyChangeEvent event) {
    if (event.getPropertyName().equals("progress")) {
      final int progress = (Integer)event.getNewValue();
      this.dialog.summaryPanel.setProgress(progress);
    }
    // Checked on every property event; cancel(true) also interrupts the worker thread.
    if (this.dialog.summaryPanel.isStopped()) {
      // Stop the background thread;
      this.dialog.updateWorker.cancel(true);
    }
  } // End of propertychange().
} // End of class ChildProgressListener.
