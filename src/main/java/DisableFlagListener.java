import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener is attached to the check box used to disable conversion of attribute labels 
 * to integers.
 */
final class DisableFlagListener implements ActionListener
{
	/** The instance of the parent frame that holds the state data of the application. */
	private AbstractBinner options;
	
	/**
	 * Builds the listener with the specified reference to the model.
	 *
	 * @param	options		the model containing the binning data
	 */
	DisableFlagListener(AbstractBinner options)
	{
		// The listener keeps only this reference to the binning model.
		this.options = options;
	}

	/**
	 * Clears the flag controlling the conversion of the labels.
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{
		// For the "disable conversion" radio button or checkbox
		options.integerLabels = false;
		// Both flags are set on every click, whatever the box state, so repeated clicks keep
		// conversion disabled.
		options.processing = true;
		
	}
}
