import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This is a listener implementation that is attached to the close button of the dependence tree 
 * frame. It hides the frame without actually disposing it, leaving it as is for the following calls.
 */
final class WindowCloseListener4 extends WindowAdapter
{
	/** The dependence tree frame that owns this listener. */
	private DependenceTreeFrame frame;
	
	/**
	 * Creates a new window closing handler to the specified frame.
	 *
	 * @param	frame		the dependence tree frame that uses this listener
	 */
	WindowCloseListener4(DependenceTreeFrame frame)
	{
		this.frame = frame;
	}

	/**
	 * Releases the tree panel, if any, and hides the frame.
	 *
	 * @param	event		not used, may be null
	 */
	public final void windowClosing(WindowEvent event)
	{
		// The tree panel may not exist yet if the frame is closed before a tree was built.
		if (frame.treePanel != null)
		{
			frame.treePanel.stop();
		}
		
		// The frame is hidden, not disposed, so it can be reused by later calls.
		frame.setVisible(false);
	}
}
