import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the outlier filter settings window
 */
final class WindowCloseAdapter4 extends WindowAdapter {

    // the outlier filter frame object
    private OutlierFilterFrame frame;

    /**
     * Constructor passing the frame that called this
     * adapter
     * @param fm the outlier filter frame
     */
    WindowCloseAdapter4(OutlierFilterFrame fm) {
        frame = fm;
    }

    /**
     * Method called when the window is being closed
     * @param ev the window event
     */
    @Override
    public final void windowClosing(WindowEvent ev) {
        if (frame.options != null) {
            frame.options.requestStop();
        }
        // Hides rather than disposes, so the frame can be shown again; options are stopped first
        // when present.
        frame.setVisible(false);
    }
}
