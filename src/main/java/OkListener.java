import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Applies the active action and closes the dialog window.
 */
final class OkListener implements ActionListener
{
    /** The master dialog.
     */
    private AttributeEditorFrame dialog;

    OkListener( AttributeEditorFrame dialog)
    {
        this.dialog = dialog;
    }

    /** Apply the active action and close the dialog.
     */
    public final void actionPerformed( ActionEvent acEvnt)
    {
    	// Identify the active tab and set its title
		final int index = dialog.tabs.getSelectedIndex();
		final String title = dialog.tabs.getTitleAt( index);
		// The subtitle is set even when there is no active action or it fails.
		dialog.parent.setSubtitle( title);
		
		// Identify the active tab and prepare its action
		dialog.updateActiveTab();
    	
		// Process the changes and close the dialog.
		if ( dialog.activeAction == null )
			return;
		
		boolean workDone;
		workDone = dialog.activeAction.isReady();
		// If apply reports no work, the dialog stays open and the parent state is left unchanged.
		if ( !workDone ) return;
		
		// The parent is updated only when it was modified, but it is always marked as applied
		// after a successful apply.
		if ( dialog.parent.isVisible() )
		{
			dialog.parent.setVisible( false);
			dialog.parent.requestRepaint();
		}
		dialog.parent.setProcessed( true);
		
		dialog.parent.requestRepaint();
		
		dialog.setVisible( false);
    } // end actionPerformed
  
} // end class OkListener
