import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is the listener attached to the cancel button that hides the dialog.
 */
final class CancelButtonListener implements ActionListener
{
	/** The instance of the parent frame that holds the state data of the application. */
	private SplitValuesDialog dialog;
	
	/**
	 * Builds the listener with the specified reference to the dialog.
	 *
	 * @param	dialog			the parent frame
	 */
	CancelButtonListener(SplitValuesDialog dialog)
	{
		// The listener keeps only this reference to the dialog.
		this.dialog = dialog;
	}
	
	/**
	 * Hides the dialog.
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{
		// Hides only. The dialog keeps its table state and previous selection for the next
		// showing.
		dialog.setVisible(false);
	}
}
