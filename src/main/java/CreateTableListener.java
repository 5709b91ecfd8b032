/*
 * Handles the create-table action of a database dialog. It checks the connection, stores the
 * trimmed name from the suggestion combo in the dialog's message field, and asks before
 * overwriting an existing table. A failed check writes to the dialog's message area and returns,
 * while both accepted paths end in buildLayout.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

   final class CreateTableListener implements ActionListener
   {
      private AbstractDatabaseDialog owner;

      CreateTableListener(AbstractDatabaseDialog wnd)
      {
         owner = wnd;
      }

      public final void actionPerformed(ActionEvent event)
      {
         // Check db connection 
         if (!owner.connected)
         {
            owner.messages.setMessage("Not connected.");

            return;
         }

         // Read table name
         owner.message = (String)owner.suggestionCombo.getSelectedItem();
         
         // Trim name
         if (owner.message != null)
         {  
            // Trimming here means a name of only spaces becomes empty and is rejected by the check
            // below.
            owner.message = owner.message.trim();
         } // End if item not null

         // Check table name
         boolean tableNameIsOK = true;

         if (owner.message == null || owner.message.length() == 0)
         {
             tableNameIsOK = false;
         }

         // Validate table name
         if (!tableNameIsOK)
         {
            owner.messages.setMessage("Table name cannot be empty.");

            return;
         }

         // Check if table exists
         try
         {
            if (owner.tableExists(owner.message))
            {
               String question =
                  "Table " + owner.message + " already exists. Overwrite?";

               // Any answer other than yes cancels. Only an explicit no also clears the stored
               // name, so cancelling or closing the prompt keeps it.
               int option = DataUtils.confirm(question);

               // Cancel action
               if (option != JOptionPane.YES_OPTION)
               {
                  // Set name to null
                  if (option == JOptionPane.NO_OPTION)
                  {
                     owner.message = null;
                  }
                   
                  return;
               }
               
               // Create or overwrite table
               else
               {
                  owner.buildLayout();
               }
            }

            // Create new table
           else
            {
               owner.buildLayout();
            }
         }

         // Catch exception
         catch (SQLException ex)
         {
            // A failed existence check shows the driver's message and leads to no buildLayout
            // call.
            owner.messages.setMessage(ex.getMessage());

            return;
         }
      } // End actionPerformed
   } // End CreateTableListener
