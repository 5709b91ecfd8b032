import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;

/**
 * Updates the connection fields when the database type changes.
 */
final class DbTypeListener implements ItemListener
{
  // owner
  private DatabaseConnectionDialog2 owner;

  // connection button
  private JButton connectButton;

  // ****************************
  // constructor
  // ****************************
  DbTypeListener(DatabaseConnectionDialog2 owner, JButton connectButton)
  {
    // The listener keeps the owner and button it is given; both are used on every selection
    // change.
    this.owner = owner;
    this.connectButton = connectButton;
  } // end constructor

  // *******************************
  // database type changed
  // *******************************
  public final void itemStateChanged(ItemEvent event)
  {
    // An open connection is closed before any field is reset. If close() throws, the handler
    // returns at once and every field keeps the previous type's values.
    if (owner.connection != null)
    {
      try
      {
        owner.connection.close();
        // Cleared only after close() returns without an exception.
        owner.connected = false;
      }
      catch (SQLException e)
      {
        owner.messages.setMessage(e.getMessage());
        return;
      }
    }

    // clear out all fields
    owner.hostField.setText("");
    owner.portField.setText("");
    owner.databaseCombo.setSelectedItem("");
    owner.databaseCombo.setEditable(false);
    owner.userNameField.setText("");
    owner.passwordField.setText("");
    owner.messages.setMessage("");
    // The button starts disabled. Only indices 0 and 1 turn it back on; indices 2 and 3, and any
    // other index, leave it off.
    connectButton.setEnabled(false);

    // check 'mdb' database
    if (owner.databaseTypeCombo.getSelectedIndex() == 0)
    {
      connectButton.setEnabled(true);
      // Every branch resets driverClass to an empty string.
      owner.driverClass = "";
      // don't allow editing of host and port
      owner.hostField.setText("");
      owner.portField.setText("");
      owner.userNameField.setText("");
      owner.hostField.setEditable(false);
      owner.portField.setEditable(false);
      // allow editing of database combo
      owner.databaseCombo.setEditable(true);
      owner.databaseCombo.setSelectedItem("");
      // The extension and description are read by BrowseFileListener as the file chooser filter.
      // Indices 2 and 3 clear them.
      owner.fileExtension = "mdb";
      owner.fileTypeDescription = "mdb file";
    }

    // check 'sql server express'
    else if (owner.databaseTypeCombo.getSelectedIndex() == 1)
    {
      connectButton.setEnabled(true);
      owner.driverClass = "";
      // allow editing of host, but not port
      owner.hostField.setEditable(true);
      owner.portField.setEditable(false);
      // fill in sql express specific data
      owner.hostField.setText("localhost\\SQLEXPRESS");
      // The port field holds a note rather than a number, and it is not editable.
      owner.portField.setText("Dynamic port is used.");
      owner.userNameField.setText("sa");
      // allow editing of database combo
      owner.databaseCombo.setEditable(true);
      owner.databaseCombo.setSelectedItem("");
      owner.fileExtension = "mdf";
      owner.fileTypeDescription = "mdf file";
    }

    // check 'mysql'
    else if (owner.databaseTypeCombo.getSelectedIndex() == 2)
    {
      connectButton.setEnabled(false);
      owner.driverClass = "";

      // allow editing of host and port
      owner.portField.setEditable(true);
      // fill in mysql specific data
      owner.hostField.setText("localhost");
      owner.hostField.setEditable(true);
      owner.portField.setText("3306");
      owner.userNameField.setText("");
      // allow editing of database combo
      owner.databaseCombo.setEditable(true);
      owner.databaseCombo.setSelectedItem("");

      owner.fileExtension = "";
      owner.fileTypeDescription = "";
    }

    // check 'oracle'
    else if (owner.databaseTypeCombo.getSelectedIndex() == 3)
    {
      connectButton.setEnabled(false);
      owner.driverClass = "";
      // allow editing of host and port
      owner.hostField.setEditable(true);
      owner.portField.setEditable(true);
      // fill in defaults for Oracle
      owner.hostField.setText("localhost");
      owner.portField.setText("1158");
      owner.userNameField.setText("system");
      // allow editing of database combo
      owner.databaseCombo.setEditable(true);
      owner.databaseCombo.setSelectedItem("orcl");
      owner.fileExtension = "";
      owner.fileTypeDescription = "";
    }
    // The message area is left empty whichever branch ran.
    owner.messages.setMessage("");
  }
}
