/*
 * Repaints the owning dialog whenever the watched component is resized or shown. Move and hide
 * events are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ComponentRepaintListener2 implements ComponentListener {
	private CreateDataSetsDialog owner;
	
	ComponentRepaintListener2(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	// Component listener
	public final void componentResized(ComponentEvent e) {
		owner.repaint();
	}
	
	public final void componentMoved(ComponentEvent e){}
	public final void componentShown(ComponentEvent e){
		owner.repaint();
	}
	public final void componentHidden(ComponentEvent e){}
	
} // end class
