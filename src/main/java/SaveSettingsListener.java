import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 
 * Listens for save settings command
 */
final class SaveSettingsListener implements ActionListener 
{
  // dialog 
  private DriverConfigDialog dialog; 
  
  // ***************************
  // constructor 
  //
  // @param dialog The hosting dialog.
  // ***************************
  SaveSettingsListener(DriverConfigDialog dialog)
  {
    this.dialog = dialog;
  } // end constructor
      
  // ****************************
  // Call when action performed
  // ****************************
  public final void actionPerformed(ActionEvent e) 
  {
    // only when a preparator is set
    if(dialog.preparator != null)
    {
      // update the driver store with changes in the drivers
      dialog.driverStore.setDrivers(dialog.drivers);
      
      // store updates in the property file
      try
      {
        // The drivers are copied into the store before saving, so the store keeps the edits even
        // if saveProperties() fails. FileNotFoundException is a subclass of IOException and must be caught
        // first. A null preparator skips everything silently.
        dialog.driverStore.saveProperties();
      }
      catch(FileNotFoundException exp)
      {
        dialog.messagePanel.setMessage("<html>Cannot find property file:<br>" + exp.getMessage()+"</html>");
        // The cursor is reset to default only on these failure paths.
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      catch(IOException exp)
      {
        dialog.messagePanel.setMessage("<html>Cannot store property file:<br>" + exp.getMessage()+"</html>");
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      // indicate save 
      dialog.messagePanel.setMessage("Properties have been updated.");
    }
  } // end actionPerformed()
  
} // end class SaveSettingsListener
