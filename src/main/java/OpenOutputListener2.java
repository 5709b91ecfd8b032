import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is the listener implementation for viewing the opened test file. 
 */
final class OpenOutputListener2 implements ActionListener
{

	/** The parent panel that holds the state data, GUI references and results. */
	private FileInputFrame panel;
	
	/**
	 * Builds the object using the specified parameters.
	 *
	 * @param	panel		reference to the superclass of the client panel.
	 */
	OpenOutputListener2(FileInputFrame panel)
	{
		this.panel = panel;
	}

	/**
	 * Opens the test file in the viewer window, creating a new viewer if none exists or the 
	 * preview must be reloaded, and reports an error if no file was opened.
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{
		try
		{				
			if (panel.testFile != null)		
			{
				// A new viewer is built when none exists or previewLoaded is set. Clearing the
				// flag lets later clicks reuse the viewer.
				if (panel.scannerDialog == null || panel.previewLoaded)
				{
					panel.previewLoaded = false;
					panel.scannerDialog = new FileViewerFrame(panel.testFile);
				}
				else panel.scannerDialog.setVisible(true);
			}
			else throw new InterruptedException("No file was opened.");											
			// The message is cleared only on success. The error path shows its own text in the
			// catch below.
			panel.infoPanel.showError("");
		}
		catch (InterruptedException ie)
		{
			panel.infoPanel.showError(ie.getMessage());
		}
	}
	
}
