/*
 * Repaints the split/combine dialog whenever it is resized or shown; move and hide events are
 * ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResizeListener3 implements ComponentListener {
    private SplitCombineDialog window;
    /**
    * The constructor initializes the dialog owner.
    */
    RepaintOnResizeListener3(SplitCombineDialog dialog) {
        window = dialog;
    }

    public void componentResized(ComponentEvent e) {
        window.repaint();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
        window.repaint();
    }

    public void componentHidden(ComponentEvent e) {
    }
}
