import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Handles user switch to the database source option.
 */
final class DatabaseSourceListener implements ActionListener
{
	/** Visual panel to subscribe to.
	 */
	private MergePanel panel;
    
    DatabaseSourceListener( MergePanel mergePanel)
    {
        panel = mergePanel;
    }

    /** Show panel for loading data from a database.
     */
    public final void actionPerformed( ActionEvent acEvnt)
    {
    	final CardLayout card = (CardLayout) panel.cardPanel.getLayout();
		// CardLayout shows nothing new if this name differs from the one used when the card was
		// added.
		card.show( panel.cardPanel, "Database Data Source");
						
		// Remove warning message if any
		panel.messagePanel.setMessage("");
	} // end actionPerformed
  
} // end class DatabaseSourceListener
