import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * This is a listener implementation that is attached to the container of the results display on
 * the frame of the client interface. 
 */
final class FrameRepaintListener implements ComponentListener
{
	
	/** The instance of the parent frame that holds the state data of the application. */
	private ShuffleDialog mainWindow;
	
	/**
	 * Builds the listener with the specified reference to the parent frame.
	 *
	 * @param	window		the main application window
	 */
	FrameRepaintListener(ShuffleDialog window)
	{
		// The listener keeps only this reference and repaints nothing else.
		mainWindow = window;
	}

	/**
	 * Responds to window resizing event by repainting client area.
	 *
	 * @param	event		the resize event
	 */
	public final void componentResized(ComponentEvent event)
	{
		// The whole window is repainted so the client area is redrawn at the new size.
		mainWindow.repaint();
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
		// Showing the window again needs a full redraw, the same as resizing.
		mainWindow.repaint();
	}
	
	/**
	 * Hiding needs no repaint, so this handler is left empty.
	 */
	public final void componentHidden(ComponentEvent event)
	{
	}
	
}
