import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * Listen for changes in the progress of this thread.
 */
final class ProgressChangeListener4 implements PropertyChangeListener {

  /**
   * Worker thread to cancel when the user stops.
   */
  private SwingWorker worker;

  /**
   * Panel that owns the progress display.
   */
  private ChunkSplitPanel owner;

  /**
   * Initialize the listener.
   *
   * @param splitPanel owning panel
   * @param task worker thread
   */
  ProgressChangeListener4(final ChunkSplitPanel splitPanel,
    final SwingWorker task) {
    owner = splitPanel;
    worker = task;
  }

  public final void propertyChange(final PropertyChangeEvent evt) {
    // Only "progress" events move the bar. For a SwingWorker that value is an Integer in 0..100.
    if (evt.getPropertyName().equals("progress")) {
      int progress = (Integer) evt.getNewValue();
      owner.display.setProgress(progress);
    }
    // Checked on every property event, so a stop takes effect at the next event after the user
    // stops. cancel(true) may interrupt the worker.
    if (owner.display.isStopped()) {
      worker.cancel(true);
    }
  }
}
