import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is a listener implementation that is attached to the close button of the dependence 
 * tree frame.
 */
final class CloseButtonListener2 implements ActionListener
{
	/** The dependence tree frame that owns this listener. */
	private DependenceTreeFrame frame;
	
	/**
	 * Creates a new window closing handler to the specified frame.
	 *
	 * @param	frame		the dependence tree frame that uses this listener
	 */
	CloseButtonListener2(DependenceTreeFrame frame)
	{
		this.frame = frame;
	}

	/**
	 * Releases the tree panel and hides the frame.
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{
		// Unlike the window-close listener, this does not check for null, so treePanel must exist
		// when the button is pressed.
		frame.treePanel.stop();
		
		// The frame is hidden, not disposed, so it can be shown again later.
		frame.setVisible(false);
	}
}
