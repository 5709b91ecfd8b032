import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Synchronizes the range slider with the upper limit spinner.
 */
final class SpinnerSyncListener implements ChangeListener
{
    /** The master dialog.
     */
    private AttributeEditorFrame dialog;
	
    /** The only internal constructor
     *  takes the master dialog
     */
    SpinnerSyncListener( AttributeEditorFrame dialog)
    {
        this.dialog = dialog;
    }
    
    /** Synchronizes the range slider with the upper limit spinner.
     */
    public final void stateChanged( ChangeEvent cvnt)
    {
        // The cast expects the spinner to hold an Integer; any other value type throws
        // ClassCastException.
        dialog.rangeSlider.getModel().setValue( (Integer) dialog.caseSpinner.getValue());
    } // end stateChanged
    
} // end class SpinnerSyncListener
