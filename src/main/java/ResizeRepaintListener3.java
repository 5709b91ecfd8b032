import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Re-lays out and repaints the frame when it is resized or shown. Moves and hides need no new
 * layout.
 */
final class ResizeRepaintListener3 implements ComponentListener {
    
    private DataSetFrame panel;
    
    ResizeRepaintListener3(DataSetFrame panel) {
        this.panel = panel;
    }

    /**
     * Revalidates and repaints the panel.
     *
     * @param e the event to handle
     */
    public final void componentResized(ComponentEvent e) {
        // Validate first so the repaint uses the new layout.
        panel.validate();
        panel.repaint();
    }

    /**
     * Does nothing
     *
     * @param e the event to handle
     */
    public final void componentMoved(ComponentEvent e) {
        // do nothing
    }

    /**
     * Revalidates and repaints the panel.
     *
     * @param e the event to handle
     */
    public final void componentShown(ComponentEvent e) {
        panel.validate();
        panel.repaint();
    }

    /**
     * Does nothing
     *
     * @param e the event to handle
     */
    public final void componentHidden(ComponentEvent e) {
        // do nothing
    }
    
}
