import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Component listener used to monitor resizing events
 * of the owner dialog.
 */

final class ResizeRepaintListener5 implements ComponentListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new listener owned by the given dialog.
     * @param owner the owner dialog
     */
    
    ResizeRepaintListener5(PhoneticEncodingDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Repaints the owner when it is resized.
     * @param e event of the resize completion
     */
    
    public final void componentResized(ComponentEvent e) {
        // Resizing and showing both repaint the whole owner dialog; moves and hides are ignored.
        owner.repaint();
    }
    
    /**
     * Ignores moves of the component.
     * @param e event of the move
     */
    
    public final void componentMoved(ComponentEvent e) { }
    
    /**
     * Repaints the owner when it is shown.
     * @param e event of the visibility change
     */
    
    public final void componentShown(ComponentEvent e) {
        // Showing repaints too, so a dialog made visible again is redrawn at once.
        owner.repaint();
    }
    
    /**
     * Ignores hiding of the component.
     * @param e event of the visibility change
     */
    
    public final void componentHidden(ComponentEvent e) { }
}
