import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Handles switch between tabs in the attribute editor.
 */
final class TabChangeListener implements ChangeListener
{
    /** The master dialog.
     */
    private AttributeEditorFrame dialog;
	
    /** The only internal constructor
     *  takes the master dialog
     */
    TabChangeListener( AttributeEditorFrame dialog)
    {
        this.dialog = dialog;
    }
    
    /** Update the controls for the selected tab.
     */
    public final void stateChanged( ChangeEvent cvnt)
    {
    	if ( dialog.previewPanel != null )
    	{
			dialog.previewPanel.setMessage("");
		}
    	
        // Determine the active tab
    	// and prepare for its actions and filtering
    	dialog.updateActiveTab();
		
		// Only tab 1 hides the filter controls and the range slider; every other tab shows them.
		if ( dialog.tabs.getSelectedIndex() == 1)
		{
			dialog.filterControls.setVisible( false);
			dialog.rangeSlider.setVisible( false);
		}
		else
		{
			dialog.filterControls.setVisible( true);
			dialog.rangeSlider.setVisible( true);
		}
    	
    	// For the first tab, use help about deleting;
		// for the second tab, give help about changing attribute position
		final int index = dialog.tabs.getSelectedIndex();
		// Tabs after index 1 keep the previous help ID.
		if ( index == 0)
	    	CSH.setHelpIDString( dialog.helpButton, "attribs.delete");
		else if ( index == 1)
	    	CSH.setHelpIDString( dialog.helpButton, "attribs.move");
		
    	// Any tab switch marks the parent as modified and not applied.
    	dialog.parent.setVisible( true);
    	dialog.parent.setProcessed( false);
    } // end stateChanged
    
} // end class TabChangeListener
