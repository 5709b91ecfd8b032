import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Handles user switch to the file source option.
 */
final class FileSourceListener implements ActionListener
{
    /** The master panel.
     */
    private MergePanel panel;
    
    FileSourceListener( MergePanel mergePanel)
    {
        panel = mergePanel;
    }
    
    /** Show panel to specify a file for getting data.
	 */
    public final void actionPerformed( ActionEvent acEvnt)
    {
    	final CardLayout card = (CardLayout) panel.cardPanel.getLayout();
		// CardLayout shows nothing new if this name differs from the one used when the card was
		// added.
		card.show( panel.cardPanel, "File Data Source");
		
		// Remove warning message if any			    		
		panel.messagePanel.setMessage( "");
    } // end actionPerformed
    
} // end class FileSourceListener
