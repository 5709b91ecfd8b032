import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener responds to a change in the desired number of chunks.
 */
final class ThresholdChangeListener implements ChangeListener {

  /**
   * Manage the parent.
   */
  private ChunkSplitPanel owner;

  /**
   * Respond to changes in the number of desired chunks.
   *
   * @param parent owning panel
   */
  ThresholdChangeListener(final ChunkSplitPanel parent) {
    owner = parent;
  }

  public final void stateChanged(final ChangeEvent event) {
    // Copies the value on every change. chunkSpinnerModel must hold Integer values.
    owner.chunkCount = (Integer) owner.chunkSpinnerModel.getValue();
  }
}
