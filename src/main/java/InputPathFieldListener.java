import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * This listener reads the specified file name from a text field and, if the file exists, 
 * makes it the input file and sets the default output path next to it. 
 */
final class InputPathFieldListener implements ActionListener
{
	/** The instance of the parent frame that holds the state data of the application. */
	private ShuffleDialog mainWindow;
	
	/**
	 * Builds the listener with the specified reference to the parent frame.
	 *
	 * @param	window		the main application window
	 */
	InputPathFieldListener(ShuffleDialog window)
	{
		mainWindow = window;
	}

	/**
	 * Reads the specified file name from a text field, checks that the file exists, and sets the
	 * default output path. 
	 *
	 * @param	event		not used, may be null
	 */	
	public final void actionPerformed(ActionEvent event)
	{				
		String name = mainWindow.inputField.getText();
		// Null and empty text are both rejected with the same message before any File is built.
		if (!(name == null))
		{				
			if (name.equals("") || name.length() == 0)
			{
				mainWindow.messageLabel.showError("Invalid input file name.");			
				return;
			}			
		}
		else
		{
			mainWindow.messageLabel.showError("Invalid input file name.");			
			return;
		}
				
		mainWindow.inputFile = new File(name);
				
		// make sure the input file name is not null
		if (mainWindow.inputFile == null)
		{
			mainWindow.messageLabel.showError("Input file is null.");
			return;
		}	
		
		// A missing file stops the handler here, so the output path and busy flag keep their
		// previous values.
		if (!mainWindow.inputFile.exists())
		{
			mainWindow.messageLabel.showError("Input file does not exist.");
			return;
		}
		
		// The output path goes next to the input: on a system using "/", "/data/in.csv" gives
		// "/data/shuffled.txt".
		String path  = mainWindow.inputFile.getParent();				
		path += File.separator + "shuffled.txt";
		mainWindow.fileChooser.setFieldText(path);
		
		// This listener does not clear the last viewer. The busy flag alone makes
		// OpenViewerListener rebuild it.
		mainWindow.busy = true;
		
	}
	
}
