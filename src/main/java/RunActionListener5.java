import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This response to the pressing the build button by constructing the tree. 
 */
final class RunActionListener5 implements ActionListener
{
	/** The dependence tree frame that owns this listener. */
	private DependenceTreeFrame frame;
	
	/**
	 * Constructs an object for responding to button pressing events using the specified reference to 
	 * the frame that owns this button.
	 *
	 * @param	frame		the reference to the parent frame
	 */
	RunActionListener5(DependenceTreeFrame frame)
	{		
		// The listener keeps only this reference to the frame.
		this.frame = frame;
	}

	/**
	 * This method builds the dependence tree and reports any error.
	 *
	 * @param	event		not used, may be null
	 */	
	public final void actionPerformed(ActionEvent event)
	{			
		try
		{
			// This branch never runs. It lets the InterruptedException catch clause compile.
			if (false)
				throw (InterruptedException)null;
			
			frame.createTree();				
		}
		catch (InterruptedException ie)
		{
			frame.infoLabel.showError(ie.getMessage());
		}
		catch (FileNotFoundException fe)
		{
			// FileNotFoundException must be caught before IOException, its superclass.
			frame.infoLabel.showError(fe.getMessage());	
		}
		catch (IOException ioe)
		{
			frame.infoLabel.showError(ioe.getMessage());	
		}		
	}	
}
