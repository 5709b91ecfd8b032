import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * This is a listener implementation that opens the dialog for saving the image of the 
 * dependence tree frame.
 */
final class SplitLayoutListener implements ActionListener
{
	/** The dependence tree frame that owns this listener. */
	private DependenceTreeFrame frame;
	
	/**
	 * Creates a new handler taking the specified reference to the frame that owns this
	 * listener.
	 *
	 * @param	frame		the parent frame of the dependence tree
	 */
	SplitLayoutListener(DependenceTreeFrame frame)
	{
		this.frame = frame;
	}

	/**
	 * Opens the image saving dialog using the size of the tree panel.
	 *
	 * @param	event		not used, may be null
	 */	
	public final void actionPerformed(ActionEvent event)
	{			
		try
		{
			// This branch never runs. It lets the IOException catch clause compile.
			if (false)
				throw (IOException)null;
			
			int width = frame.treePanel.getWidth();
			int height = frame.treePanel.getHeight();
			// The dialog gets the panel width and height together with a third of each: a 900x600
			// panel also passes 300 and 200.
			SaveImageDialog dialog = new SaveImageDialog(frame,
			width, width/3, height, height/3);	
		}
		catch (IOException ioe)
		{
			DataUtils.showMessage(ioe.getMessage());	
		}
	}	
}
