/*
 * Repaints the DatabaseInputDialog it holds whenever that dialog is resized or shown; move and
 * hide events do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResize implements ComponentListener {
    /**
     * Set once in the constructor and must not be null, since both handlers call repaint on it.
     */
    private DatabaseInputDialog frame;
    RepaintOnResize(DatabaseInputDialog frame) {
        this.frame = frame;
    }
    @Override
    public final void componentResized(ComponentEvent event) {
        frame.repaint();
    }
    @Override
    public final void componentMoved(ComponentEvent event) {
    }
    @Override
    public final void componentShown(ComponentEvent event) {
        frame.repaint();
    }
    @Override
    public final void componentHidden(ComponentEvent event) {
    }
}
