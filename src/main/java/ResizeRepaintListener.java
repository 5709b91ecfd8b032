/*
 * Keeps a model tree frame's layout current by revalidating and repainting it whenever it is
 * resized or shown; moves and hides are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeRepaintListener implements ComponentListener {

    private ModelTreeFrame frame;

    ResizeRepaintListener(ModelTreeFrame frame) {
        this.frame = frame;
    }

    public final void componentResized(ComponentEvent e) {
        frame.validate();
        frame.repaint();
    }

    public final void componentMoved(ComponentEvent e) {
    }

    public final void componentShown(ComponentEvent e) {
        frame.validate();
        frame.repaint();
    }

    public final void componentHidden(ComponentEvent e) {
    }

}
