/*
 * Re-lays out and repaints the sample frame each time it is resized or shown; moves and hides are
 * ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RevalidateOnResizeListener implements ComponentListener {
	private SampleFrame owner;
	
	RevalidateOnResizeListener(SampleFrame owner) {
		this.owner = owner;
	}
	
	public final void componentResized(ComponentEvent e) {
		// Validation comes first so the repaint uses the new layout.
		owner.validate();
		owner.repaint();
	}
	
	public final void componentMoved(ComponentEvent e) {
		
	}
	
	public final void componentShown(ComponentEvent e) {
		owner.validate();
		owner.repaint();
	}
	
	public final void componentHidden(ComponentEvent e) {
		
	}
}
