import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Responds to view resize events.
 */
final class ComponentRefreshListener implements ComponentListener {

	/** The parent frame. */
	private BalanceWindow owner;
	
	/** Creates the listener. */
	ComponentRefreshListener(BalanceWindow owner) {
		this.owner = owner;
	}

	/** Responds to view resize events. */
	public final void componentResized(ComponentEvent event) {
    	// Layout is redone before repainting so drawing uses the new size.
    	owner.validate();
    	owner.repaint();
	}
	
	/** Defines action to take, when a component moves. */
	public final void componentMoved(ComponentEvent event) {}

	/** Responds to view shown events. */
	public final void componentShown(ComponentEvent event) {
    	owner.validate();
    	owner.repaint();
	}

	/** Defines action to take, when a component is hidden. */
	public final void componentHidden(ComponentEvent event) {}
}
