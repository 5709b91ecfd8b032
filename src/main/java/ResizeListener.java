/*
 * Keeps an OutputFileDialog's layout current by revalidating and repainting it whenever the
 * watched component is resized or shown; moves and hides are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeListener implements ComponentListener {

    private OutputFileDialog target;

    ResizeListener(OutputFileDialog target) {
        this.target = target;
    }

    public final void componentResized(ComponentEvent e) {
        target.validate();
        target.repaint();
    }

    public final void componentMoved(ComponentEvent e) {
    }

    public final void componentShown(ComponentEvent e) {
        target.validate();
        target.repaint();
    }

    public final void componentHidden(ComponentEvent e) {
    }
}
