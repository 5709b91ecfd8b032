/*
 * Re-lays out and repaints a RowSelectionFrame whenever the component it listens to is resized or
 * shown; move and hide events do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RevalidateListener implements ComponentListener {
    
    private RowSelectionFrame panel;
            
    RevalidateListener(RowSelectionFrame panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the component's size changes.
    */
    public final void componentResized(ComponentEvent e) {
        // Validating first lets the repaint draw the recomputed layout.
        panel.validate();
        panel.repaint();
    }
    
    public final void componentMoved(ComponentEvent e) {}

    public final void componentShown(ComponentEvent e) {
        panel.validate();
        panel.repaint();
    }

    public final void componentHidden(ComponentEvent e) {}
}
