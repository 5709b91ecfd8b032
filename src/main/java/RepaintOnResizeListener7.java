/*
 * Repaints the main frame whenever the component this listener is attached to is resized or shown;
 * move and hide events do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResizeListener7 implements ComponentListener {

	private MainFrame owner;

    RepaintOnResizeListener7(MainFrame owner) {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent evt) {
        owner.repaint();
    }

    public final void componentMoved(ComponentEvent evt) {
    }

    public final void componentShown(ComponentEvent evt) {
        owner.repaint();
    }

    public final void componentHidden(ComponentEvent evt) {
    }
}
