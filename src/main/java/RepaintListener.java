/*
 * Repaints the owning database dialog whenever the watched component is resized or shown. Move and
 * hide events trigger nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintListener implements ComponentListener {
    
    /**
     * Dialog owner.
     */
    private AbstractDatabaseDialog owner;
    
    RepaintListener(AbstractDatabaseDialog owner) {
        this.owner = owner;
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
