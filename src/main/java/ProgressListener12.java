import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Report changes in worker-thread progress.
 *
 */
final class ProgressListener12 implements PropertyChangeListener {

  /** Statistics tool. */
  private QuantilePlot owner;

  /**
   * ctor.
   *
   * @param theOwner Statistics tool reference.
   */
  ProgressListener12(
      final QuantilePlot theOwner) {
    owner = theOwner;
  }

  /**
   * Monitor progress events from SwingWorker object.
   *
   * @param evt
   *          Event to adjust progress monitor.
   */
  public final void propertyChange(final PropertyChangeEvent evt) {

    // respond to changes in current progress
    if (evt.getPropertyName().equals("progress")) {

      // SwingWorker reports progress as an Integer from 0 to 100.
      int progress = (Integer) evt.getNewValue();
      owner.progressPanel.setProgress(progress);
    }

    // Checked on every property change, not only on progress, so cancelling takes effect at the
    // next event.
    if (owner.progressPanel.isStopped()) {
      // true interrupts the worker thread if it is running.
      owner.worker.cancel(true);
    }
  }
}
