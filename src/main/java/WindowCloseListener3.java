import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the window(frame)
 * @see addWindowListener
 */
final class WindowCloseListener3 extends WindowAdapter {
    private VisualizeFrame frame;

    /** Creates a new instance of WindowCloseListener */
    WindowCloseListener3(VisualizeFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * ensures the west header panel is cleaned up
     * @param e a WindowEvent
     * @see dispose
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // The west panel is told to stop first, while the frame itself is only hidden, not disposed,
        // so it can be shown again.
        if (frame.westPanel != null) {
            frame.westPanel.requestStop();
        }
        frame.setVisible(false);
    }
}
