/*
 * Repaints the owning frame when it is resized or shown; moves and hides do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnResizeListener5 implements ComponentListener
{
	private DataPreparator owner;
	RepaintOnResizeListener5(DataPreparator owner) { this.owner = owner; }
	
	public final void componentResized(ComponentEvent e) { owner.repaint(); }
	public final void componentMoved(ComponentEvent e) { }
	public final void componentShown(ComponentEvent e) { owner.repaint(); }
	public final void componentHidden(ComponentEvent e) { }
}
