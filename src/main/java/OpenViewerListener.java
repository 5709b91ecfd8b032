import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener responds to request for viewing current data file.
 */
final class OpenViewerListener implements ActionListener
{

	/** The instance of the parent frame that holds the state data of the application. */
	private ShuffleDialog mainWindow;
	
	/**
	 * Builds the listener with the specified reference to the parent frame.
	 *
	 * @param	window		the main application window
	 */
	OpenViewerListener(ShuffleDialog window)
	{
		mainWindow = window;
	}

	/**
	 * Opens the file for viewing in a scroll pane text window.
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{						
		try
		{			
			if (mainWindow.inputFile == null)
				throw new InterruptedException("Input file is null.");
			if (!mainWindow.inputFile.exists())
				throw new InterruptedException("Input file does not exist.");
					
			// A new viewer is built when none exists or busy was set by choosing a new input.
			// Otherwise the existing viewer is only shown again.
			if (mainWindow.lastTask == null || mainWindow.busy) 
			{
				// Clearing busy here means later clicks reuse this viewer until another input file
				// is chosen.
				mainWindow.busy = false;					
				mainWindow.lastTask = new FileViewerFrame(mainWindow.inputFile);
			}
			else 	
			{				
				mainWindow.lastTask.setVisible(true);
			}
		}
		catch (InterruptedException ie)
		{
			// Both checks above report through the message label rather than leaving the handler
			// with an exception.
			mainWindow.messageLabel.showError(ie.getMessage());
		}
	}
	
}
