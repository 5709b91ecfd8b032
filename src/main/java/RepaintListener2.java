/*
 * Repaints the info dialog when it is resized or shown; moves and hides do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * This object listens for window resize events and repaints the component
 */
final class RepaintListener2 implements ComponentListener {

    private InfoDialog panel;

    RepaintListener2(InfoDialog dialog) {
        panel = dialog;
    }

    public final void componentResized(ComponentEvent e) {
        panel.repaint();
    }

    public final void componentMoved(ComponentEvent e) {
    }

    public final void componentShown(ComponentEvent e) {
        panel.repaint();
    }

    public final void componentHidden(ComponentEvent e) {
    }
}
