import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/** 
 * Controls the database browse UI.
 */
final class BrowseFileListener implements ActionListener 
{
  // ******************
  // owner
  // ******************
  private DatabaseConnectionDialog2 owner; 
  
  // ****************
  // constructor 
  // ****************
  BrowseFileListener(DatabaseConnectionDialog2 owner)
  {
    this.owner = owner;
  } // end constructor
      
  // *****************************************
  // Action performed method
  // *****************************************
  public final void actionPerformed(ActionEvent event)
  {
    owner.messages.setMessage("");
    File file = null;
    // The filter comes from the extension and description set by DbTypeListener. A null result
    // changes nothing.
    if ((file = DataUtils.chooseFile(owner.fileExtension, owner.fileTypeDescription)) != null)
    {
      // get the database name
      owner.databaseName = file.getName();
      // The combo shows only the base name, while dbFilePath keeps the full absolute path.
      owner.databaseName = DataUtils.removeExtension(owner.databaseName);
      
      // update the database name and path
      owner.dbFilePath = file.getAbsolutePath();
      // add the database to the combo-box
      owner.databaseCombo.addItem(owner.databaseName);
      // addItem runs on every pick, so choosing the same file twice adds a second entry.
      owner.databaseCombo.setSelectedItem(owner.databaseName);
    }
  } // end method actionPerformed
} // end class BrowseFileListener
