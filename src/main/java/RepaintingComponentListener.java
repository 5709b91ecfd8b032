/*
 * Revalidates and repaints the owning DatabaseViewFrame each time it is resized or shown, so its
 * layout follows the new size; move and hide events are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintingComponentListener implements ComponentListener {

    private DatabaseViewFrame owner;

    RepaintingComponentListener(DatabaseViewFrame owner) {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent e) {
        owner.validate();
        owner.repaint();
    }

    public final void componentMoved(ComponentEvent e) {
    }

    public final void componentShown(ComponentEvent e) {
        owner.validate();
        owner.repaint();
    }

    public final void componentHidden(ComponentEvent e) {
    }

}
