import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener is attached to the check box used to convert attribute labels to integers.
 */
final class EnableFlagListener implements ActionListener
{
	/** The instance of the parent frame that holds the state data of the application. */
	private AbstractBinner options;
	
	/**
	 * Builds the listener with the specified reference to the model.
	 *
	 * @param	options		the model containing the binning data
	 */
	EnableFlagListener(AbstractBinner options)
	{
		// The listener keeps only this reference to the binning model.
		this.options = options;
	}

	/**
	 * Sets the flag controlling the conversion of the labels (if the user checked the box).
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{
		// For the "enable conversion" radio button or checkbox
		options.integerLabels = true;
		// Both flags are set on every click, whatever the box state, so repeated clicks keep
		// conversion enabled.
		options.processing = true;
		
	}
}
