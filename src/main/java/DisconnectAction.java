/*
 * Closes the frame's database connection if it is still open, clears it on the frame and on
 * dataPreparator, then releases the frame's resources.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

 final class DisconnectAction implements ActionListener
  {
     private TestDatabaseViewFrame panel;

     DisconnectAction(TestDatabaseViewFrame p) { panel = p; }

      public final void actionPerformed(ActionEvent e)
      {
          try
          {
              if (panel.connection != null)
              {
                  if (!panel.connection.isClosed())
                  {
                      panel.connection.close();
                  }
                  
                  // The field is cleared even when the connection was already closed.
                  panel.connection = null;
              }

              // Clear database connection
              panel.dataPreparator.setDbConnection((Connection) null);
          }
          
          catch (SQLException ex)
          {
              // If close fails, the field and dataPreparator keep the connection, but
              // releaseResources still runs below.
              panel.messageLabel.setMessage(ex.getMessage());
          }

          // Reset
          panel.releaseResources();
      } // End actionPerformed
  } // End DisconnectAction
