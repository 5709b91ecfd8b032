/*
 * On window closing, stops the tree animation and releases the frame when a tree exists, then
 * hides the frame in every case.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter {

    private ModelTreeFrame frame;

    WindowCloseHandler(ModelTreeFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void windowClosing(WindowEvent we) {
        if (frame.modelTree != null) {
            frame.modelTree.stopAnimation();
            frame.release();
        }
        frame.setVisible(false);
    }

}
