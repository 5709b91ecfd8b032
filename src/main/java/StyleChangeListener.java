import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This listener is attached to the radio button groups used to enable and disable processing mode.
 */
final class StyleChangeListener implements ItemListener
{
	/** The instance of the parent frame that holds the state data of the application. */
	private AbstractBinner options;
	
	/**
	 * Builds the listener with the specified reference to the model.
	 *
	 * @param	options		the model containing the binning data
	 */
	StyleChangeListener(AbstractBinner options)
	{
		// The listener keeps only this reference to the binning model.
		this.options = options;
	}

	/**
	 * Updates the state flags of the owner when the selection changes.
	 *
	 * @param	event		not used, may be null
	 */
	public final void itemStateChanged(ItemEvent event)
	{
		// Runs for both selection and deselection in the group. Each marks the owner as changed
		// and not applied.
		options.owner.setVisible(true);
		options.owner.setProcessed(false);
		
	}
}
