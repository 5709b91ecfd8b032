import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * This listener enables the user to search the drives using standard file open dialog. The 
 * chosen file becomes the input file, and the default output path is placed next to it.
 */
final class ChooseInputFileListener implements ActionListener
{
	/** The instance of the parent frame that holds the state data of the application. */
	private ShuffleDialog mainWindow;
	
	/**
	 * Builds the listener with the specified reference to the parent frame.
	 *
	 * @param	window		the main application window
	 */
	ChooseInputFileListener(ShuffleDialog window)
	{
		// The listener keeps only this reference. Every handler reads and writes the application
		// state through it.
		mainWindow = window;
	}

	/**
	 * Enables the user to search the drives using standard file open dialog. The chosen path is
	 * shown in the input field, the default output path is set and the viewer is marked for
	 * reloading.
	 *
	 * @param	event		not used, may be null
	 */	
	public final void actionPerformed(ActionEvent event)
	{
		mainWindow.messageLabel.setMessage("");
		mainWindow.inputFile = DataUtils.chooseFile();	
		// Clearing the last viewer makes OpenViewerListener build a new viewer for the newly
		// chosen file instead of reshowing the old one.
		mainWindow.lastTask  = null;
		
		if (mainWindow.inputFile != null)	
		{			
			mainWindow.inputField.setText(mainWindow.inputFile.getPath());
			
			// make sure the input file name is not null or empty
			if (mainWindow.inputFile.getPath() == null || mainWindow.inputFile.getPath().equals(""))
			{
				mainWindow.messageLabel.showError("Invalid input file name.");
				return;
			}	
						
			// The output path goes next to the input: on a system using "/", the input
			// "/data/in.csv" gives "/data/shuffled.txt".
			String path  = mainWindow.inputFile.getParent();				
			path += File.separator + "shuffled.txt";
			mainWindow.fileChooser.setFieldText(path);
							
			// Setting busy tells OpenViewerListener to rebuild the viewer on its next click.
			mainWindow.busy = true;
		
			// The existence check comes after the output path and busy flag are set, so a missing
			// file still updates both and is only reported.
			if (!mainWindow.inputFile.exists())
			{
				mainWindow.messageLabel.showError("Input file does not exist.");
			}
		}
			
	}
	
}
