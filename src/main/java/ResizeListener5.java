import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * This class validates and repaints the dialog when it is resized or shown.
 */
final class ResizeListener5 implements ComponentListener {

    private DatabaseViewDialog owner = null;

/**
 *  Constructor initializes the main dialog variable.
 */
    ResizeListener5(DatabaseViewDialog owner) {
	this.owner = owner;
    }

    public final void componentResized(ComponentEvent event) {

	// validate lays out the children for the new size before repaint draws them.
	owner.validate();
	owner.repaint();
    }
    
    public final void componentMoved(ComponentEvent event) {
    }
    
    public final void componentShown(ComponentEvent event) {
	
	// Showing runs the same layout pass, so the dialog is drawn with its current size.
	owner.validate();
	owner.repaint();	
    };
    
    public final void componentHidden(ComponentEvent event) {}
}
