import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes worker progress to the controller's progress panel and cancels the worker once the panel
 * reports stopped.
 */
final class ProgressChangeListener5 implements PropertyChangeListener {
  private AttributePanelController taskRunner;

  ProgressChangeListener5(final AttributePanelController taskRunner) {
    super();
    this.taskRunner = taskRunner;
  }

  /**
   * Invoked when a bound property is changed. This implementation 
   * extracts the new progress property value, and sets its value in the
   * JProgressBar object.
   * @param event  The event object that triggered this method call.
   */
  public final void propertyChange(final PropertyChangeEvent event) {
    // SwingWorker progress is an Integer from 0 to 100.
    if (event.getPropertyName().equals("progress")) {
      final int progress = (Integer)event.getNewValue();
      this.taskRunner.progressPanel.setProgress(progress);
    }
    // Checked on every property event, not just progress, so a stop is seen at the next state
    // change too.
    if (this.taskRunner.progressPanel.isStopped()) {
      // Stop the background thread;
      this.taskRunner.worker.cancel(true);
    }
  } // End of propertychange().
} // End of class ProgressChangeListener5.
