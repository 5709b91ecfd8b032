/*
 * Repaints the start dialog when it is resized or shown so its contents are redrawn at the new
 * size; moves and hides do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResizeListener implements ComponentListener {
    private StartDialog owner = null;

    RepaintOnResizeListener(StartDialog owner) {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent e) {
        owner.repaint();
    }

    public final void componentMoved(ComponentEvent e) {
    }

    public final void componentShown(ComponentEvent e) {
        owner.repaint();
    }

    public final void componentHidden(ComponentEvent e) {
    }
}
