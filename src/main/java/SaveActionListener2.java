import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import javax.swing.JOptionPane;

/**
 * Validates the selected output file and saves the data to it.
 */
final class SaveActionListener2 implements ActionListener
{
	/** Parent output panel. */
	private OutputStepPanel owner;
	
	/**
	 * Constructor.
	 * @param owner output configuration panel
	 */
	SaveActionListener2( final OutputStepPanel owner )
	{
		this.owner = owner;
	}

	/**
	 * Sets the final output file and output format.
	 * @param e button push triggering this callback
	 */
	public final void actionPerformed( final ActionEvent e )
	{
		// get the selected output file
		
		owner.outputFile = owner.outputChooser.getSelectedFile();
		
		// if no output file has been selected then warn the user
	
		if ( owner.outputFile == null ) {
				       
			owner.messagePanel.showWarning( "No output file was specified." );

			return;
		}
		
		// otherwise check to be sure the output file is different from the
		// source data file
         
		if ( owner.outputFile.getPath().equals(owner.inputFile.getPath()) ) {
         
			// The check compares getPath strings, so two different spellings of one file count as
			// different.
			owner.messagePanel.showWarning(
				"Output file name must be different from input file name."
			);
         
			return;
		}
		
		// clear the message and get the selected format
				
		owner.messagePanel.setMessage( "" );
		// The format is read only after both file checks pass.
		owner.formatIndex = owner.formatBox.getSelectedIndex();

		// if the output file already exists then confirm overwrite

		if ( owner.outputFile.exists() ) {
			
			final String message = "File " + owner.outputFile.getName() +
		 		" already exists. Overwrite?";
			// Any result other than 0 aborts the save and leaves the existing file in place.
			final int choice = DataUtils.confirm( message );
			
			// if the overwrite was not confirmed, return
			
			if ( choice != JOptionPane.YES_OPTION ) {
				return;
			}
			
			// otherwise remove the existing file
			
			owner.outputFile.delete();
		}
		
		// display the progress indicator to indicate that processing is
		// underway, then save the file
		
		owner.progressPanel.reset();
		owner.statusPanel.setMessage( "Saving file, please wait..." );
			
		try {
			owner.saveFile( owner.outputFile, owner.formatIndex );
		}
		catch ( IOException ex ) {
			// Save errors are reported as warnings rather than propagated to the caller.
			owner.messagePanel.showWarning( ex.getMessage() );
		}
	}
}
