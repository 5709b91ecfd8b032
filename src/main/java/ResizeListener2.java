/*
 * Lays out and redraws the attribute editor frame whenever the watched component is resized or
 * shown; moves and hides are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Listener for a window.
 */
final class ResizeListener2 implements ComponentListener {
    private AttributeEditorFrame target;

    ResizeListener2(AttributeEditorFrame target) {
        super();
        this.target = target;
    }
    
    public final void componentResized(ComponentEvent e) {
        // validate lays out the children again for the new size before repaint redraws them.
        target.validate();
        target.repaint();
    }
    
    public final void componentMoved(ComponentEvent e) {
        // do nothing
    }
    
    public final void componentShown(ComponentEvent e) {
        target.validate();
        target.repaint();
    }
    
    public final void componentHidden(ComponentEvent e) {
        // do nothing
    }
}
