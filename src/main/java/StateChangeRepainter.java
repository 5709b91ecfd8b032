/*
 * Repaints a model tree frame, then revalidates and repaints its tree, after a window state change
 * whenever the tree exists.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class StateChangeRepainter extends WindowAdapter {

    private ModelTreeFrame frame;

    StateChangeRepainter(ModelTreeFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void windowStateChanged(WindowEvent we) {
        if (frame.modelTree != null) {
            frame.repaint();
            frame.modelTree.revalidate();
            frame.modelTree.repaint();
        }
    }

}
