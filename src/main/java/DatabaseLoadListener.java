import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;

/**
 *  Handle a user request to load data
 *  from a database table.
 */
final class DatabaseLoadListener implements ActionListener
{
    /** The master panel
     */
    private MergePanel panel;
    
    DatabaseLoadListener( MergePanel mergePanel)
    {
        panel = mergePanel;
    }
    
    /** Open a connection to the database.
     */
    public final void actionPerformed( ActionEvent acEvnt)
    {
        try
        {
			// Connect to the database through the owner of the panel
			final DataSplitter split = new DataSplitter( panel.node);
			// The table name is read even when no connection was made.
			panel.connection = split.connect();
            panel.query = split.getTableName();

			// Remove the error message
			panel.messagePanel.setMessage( "");
			// A null connection leaves quietly once the old message is cleared.
			if ( panel.connection == null ) return;
			
			// Open a dialog window for table selection in the user-provided database
			if ( panel.dbDialog != null )
			{
				// Only one table selection dialog is kept; an earlier one is disposed first.
				panel.dbDialog.dispose();
				panel.dbDialog = null;
			}
	
			panel.dbDialog = new DatabaseViewDialog( (FileUtilsFrame) panel.node.getDialog(), panel.connection);			
	
			// Display the dialog, wait for the response and read the selection
			if ( panel.dbDialog != null )
				panel.dbDialog.setVisible( true);
				
			// Get the selected table or view from the dialog
			panel.tableName = panel.dbDialog.getSelectedTable();

            // Determine how many rows the selected table has.
            panel.rowCount = DataSplitter.countRows( panel.connection,
            	panel.tableName);
		
			// Update the field with dataset information			
			panel.previewArea.setText( MergePanel.queryResultText( panel));
        }
        catch ( final IOException ioe)
		{
			panel.messagePanel.showError( ioe.getMessage());
		}
        catch ( final SQLException sqle)
		{
			panel.messagePanel.showError( sqle.getMessage());
		}
        catch ( final Exception exc)
		{
			// Any other exception is reported the same way.
			panel.messagePanel.showError( exc.getMessage());
		}
    } // end actionPerformed
  
} // end class DatabaseLoadListener
