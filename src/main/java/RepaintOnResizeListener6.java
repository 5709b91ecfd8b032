/*
 * Repaints the shared dialog whenever it is resized or shown, so it is redrawn at its new size;
 * moves and hides trigger nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResizeListener6 implements ComponentListener {
  private MainDialog owner;
  
  RepaintOnResizeListener6(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void componentResized(ComponentEvent e) {
    owner.repaint();
  }

  public final void componentMoved(ComponentEvent e) {}
  
  public final void componentShown(ComponentEvent e) {
    owner.repaint();
  }

  public final void componentHidden(ComponentEvent e) {}
}
