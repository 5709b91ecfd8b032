import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** This class enables selection of delimiters for such types of files
 *  which can use different delimiters.
 */
final class ComboEnableListener2 implements ItemListener
{
    /** Visual panel to subscribe to.
	 */
	private MergePanel panel;
    
    ComboEnableListener2( MergePanel mergePanel)
    {
        panel = mergePanel;
    }
    
    /** Enable the delimiter combo box for formats 4 and 5;
     *  reset and disable it for formats 0 to 3.
     */
    public final void itemStateChanged( ItemEvent e)
    {
        final int formatIndex = panel.formatCombo.getSelectedIndex();

       	// Enable or disable the combo box for choosing a delimiter.
        if ( formatIndex == 0
				 || formatIndex == 1
				 || formatIndex == 2
				 || formatIndex == 3 )
		{
			// Formats 0 to 3 reset the delimiter to its first entry and lock it; indices above 5
			// leave it as it is.
			panel.delimiterCombo.setSelectedIndex( 0);
			panel.delimiterCombo.setEnabled( false);
		}
		else if ( formatIndex == 4
				 || formatIndex == 5 )
		{
			panel.delimiterCombo.setEnabled( true);
		}
    } // end itemStateChanged
  
} // end class ComboEnableListener2
