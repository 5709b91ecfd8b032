import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * This is a listener implementation that is attached to the container of the results display on
 * the panel of the client interface. 
 */
final class PanelRepaintListener implements ComponentListener
{
	
	/** The instance of the parent frame that holds the state data of the application. */
	private FileInputFrame panel;
	
	/**
	 * Builds the listener with the specified reference to the parent frame.
	 *
	 * @param	panel		the main application window
	 */
	PanelRepaintListener(FileInputFrame panel)
	{
		// The listener keeps only this reference and repaints nothing else.
		this.panel = panel;
	}

	/**
	 * Responds to window resizing event by repainting client area.
	 *
	 * @param	event		the resize event
	 */
	public final void componentResized(ComponentEvent event)
	{
		// The whole panel is repainted so its contents are redrawn at the new size.
		panel.repaint();
	}
	
	/**
	 * Empty handler for the moving window event.
	 *
	 * @param	event		the move event
	 */
	public final void componentMoved(ComponentEvent event)
	{
	}
	
	/**
	 * Responds to window de-iconification event by repainting client area.
	 *
	 * @param	event		the normalizing event
	 */
	public final void componentShown(ComponentEvent event)
	{
		// Showing a component again needs a full redraw, the same as resizing.
		panel.repaint();
	}
	
	/**
	 * Hiding needs no repaint, so this handler is left empty.
	 */
	public final void componentHidden(ComponentEvent event)
	{
	}
	
}
