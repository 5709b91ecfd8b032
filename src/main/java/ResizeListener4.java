import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * This response to the resize events (due to maximization) by enabling repaint query.
 */
final class ResizeListener4 implements ComponentListener
{
	/** The dependence tree frame that owns this listener. */
	private DependenceTreeFrame frame;
	
	/**
	 * Constructs an object for responding to resize events using the specified reference to the 
	 * dependence tree frame that owns this listener.
	 *
	 * @param	frame		the reference to the parent dependence tree frame
	 */
	ResizeListener4(DependenceTreeFrame frame)
	{		
		this.frame = frame;
	}

	/**
	 * Stores the new size of the frame, updates the tree panel and repaints both.
	 *
	 * @param	event		not used, may be null
	 */	
	public final void componentResized(ComponentEvent event)
	{
		Rectangle frameBounds = frame.getBounds();
		frameBounds.getWidth();
		frameBounds.getHeight();
		
		// The size is stored on the frame before applyState, which receives the frame and so
		// sees the new size.
		frame.width = (int)frameBounds.getWidth();
		frame.height = (int)frameBounds.getHeight();
		
		frame.treePanel.applyState(frame);		
		boolean repaintQuery = true;
		// The repaint query is set before the repaint calls so the panel redraws its tree rather
		// than reusing the previous picture.
		frame.treePanel.invalidate(repaintQuery);		
			
		frame.treePanel.repaint();
		// The panel is repainted first, then the whole frame around it.
		frame.repaint();			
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
		// Showing the frame again needs a redraw. The layout is left unchanged.
		frame.repaint();
	}

	public final void componentHidden(ComponentEvent event)
	{
	}	
}
