/*
 * Revalidates and repaints the frame each time the watched component is resized or shown, so its
 * layout follows the new size; moving and hiding do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResizeListener2 implements ComponentListener {
	
	private NumerateFrame frame;
	
	RepaintOnResizeListener2(NumerateFrame frame) {
		this.frame = frame;	
	}
	
	public final void componentResized(ComponentEvent evt) {
		frame.validate();
		frame.repaint();
	}

	public final void componentMoved(ComponentEvent evt) {
		
	}

	public final void componentShown(ComponentEvent evt) {
		frame.validate();
		frame.repaint();

	}
	
	public final void componentHidden(ComponentEvent evt) {}

}
