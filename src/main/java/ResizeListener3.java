import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Listens for and updates any display "Views"
 * @see addComponentListener
 */
final class ResizeListener3 implements ComponentListener {
    private VisualizeFrame frame;

    ResizeListener3(VisualizeFrame frame) {
        this.frame = frame;
    }

    /**
     * a method of ComponentListener
     */
    public final void componentResized(ComponentEvent e) {
        // Re-lay out and repaint after a size change so the views fill the new area.
        frame.validate();
        frame.repaint();
    }

    /**
     * a method of ComponentListener
     */
    public final void componentMoved(ComponentEvent e) {
    }

    /**
     * a method of ComponentListener
     */
    public final void componentShown(ComponentEvent e) {
        // A newly shown frame needs the same relayout, while moves and hides change nothing drawn.
        frame.validate();
        frame.repaint();
    }

    /**
     * a method of ComponentListener
     */
    public final void componentHidden(ComponentEvent e) {
    }
}
