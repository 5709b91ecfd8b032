/*
 * Re-lays out and repaints the reduce-labels frame when it is resized or shown. Move and hide
 * events are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeRevalidateListener implements ComponentListener {

  private ReduceLabelsFrame owner;

  ResizeRevalidateListener(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  /**
   * validate() recomputes the layout for the new size before repaint() redraws it.
   */
  public final void componentResized(final ComponentEvent event) {
    owner.validate();
    owner.repaint();
  }

  public final void componentMoved(final ComponentEvent event) {
  }

  public final void componentShown(final ComponentEvent event) {
    owner.validate();
    owner.repaint();
  }

  public final void componentHidden(final ComponentEvent event) {
  }

}
