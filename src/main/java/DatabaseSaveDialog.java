/*
 * A dialog that connects to a database, lets the user pick or type a target table name, and on OK
 * creates that table, dropping it first if it exists. It then hands a prepared INSERT statement to
 * the target node's data set. Button clicks all go through actionPerformed, which chooses a branch
 * by event source: Connect fills the table-name combo, Clear resets the connection, OK builds the
 * table, and Close hides the dialog. Connection state, fields and buttons come from the
 * superclass, and the connection must be open before OK does anything.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Reuses the superclass button fields under other labels: cancelButton is Connect, extraButton is
 * Clear, browseButton is OK and testButton is Close.
 */
final class DatabaseSaveDialog extends DatabaseConnectionDialog2 implements ModelTab, ActionListener {
   private String tableName;
   private DiagramNode target;

   /**
    * Lays out credentials and database choice, then the Connect/Clear row, then the editable
    * table-name combo, then messages and OK/help/Close. The combo takes the user name field's
    * preferred size so the two line up.
    */
   public DatabaseSaveDialog(ProjectSettings settings, DiagramNode target, ModelTreeFrame frame) {
      super(frame, "Database Connection Dialog");
      this.setSize(550, 400);
      this.setTitle("Save to Database");
      this.target = target;
      Container contentPane = this.getContentPane();
      JPanel mainPanel = new JPanel(new BorderLayout());
      Box mainBox = Box.createVerticalBox();
      mainBox.add(this.createUserInfoPanel());
      mainBox.add(Box.createVerticalStrut(20));
      mainBox.add(this.createDatabasePanel());
      mainBox.add(Box.createVerticalStrut(20));
      JPanel connectPanel = new JPanel();
      this.cancelButton = new JButton("Connect");
      this.cancelButton.addActionListener(this);
      this.extraButton = new JButton("Clear");
      this.extraButton.addActionListener(this);
      connectPanel.add(this.cancelButton);
      connectPanel.add(this.extraButton);
      mainBox.add(connectPanel);
      JPanel tablePanel = new JPanel(new BorderLayout());
      Box tableBox = Box.createVerticalBox();
      this.suggestionCombo = new JComboBox<>();
      this.suggestionCombo.setPreferredSize(this.userNameField.getPreferredSize());
      this.suggestionCombo.setEditable(true);
      Box tableNameBox;
      (tableNameBox = Box.createHorizontalBox()).setBorder(BorderFactory.createTitledBorder("Target Table Name:"));
      tableNameBox.add(Box.createHorizontalStrut(10));
      tableNameBox.add(this.suggestionCombo);
      tableNameBox.add(Box.createHorizontalStrut(10));
      tableBox.add(tableNameBox);
      tableBox.add(Box.createVerticalStrut(20));
      tablePanel.add(tableBox, "Center");
      mainBox.add(tablePanel);
      JPanel southPanel = new JPanel(new GridLayout(2, 1));
      JPanel messagePanel;
      (messagePanel = new JPanel()).add(this.messages);
      southPanel.add(messagePanel);
      Box buttonBox = Box.createHorizontalBox();
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      this.browseButton = new JButton("  OK  ");
      this.testButton = new JButton("Close");
      this.browseButton.addActionListener(this);
      this.testButton.addActionListener(this);
      ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
      JButton helpButton = new JButton(helpIcon);
      this.preparator.getHelpBroker().enableHelpOnButton(helpButton, "output.testDatabase", null);
      buttonPanel.add(helpButton);
      buttonPanel.add(this.browseButton);
      buttonPanel.add(this.testButton);
      buttonBox.add(buttonPanel);
      southPanel.add(buttonBox);
      mainPanel.add(mainBox, "Center");
      mainPanel.add(southPanel, "South");
      this.pack();
      contentPane.add(mainPanel, "Center");
      this.statusLabel = new StatusLabel();
      this.statusLabel.setMessage("Not Connected");
      contentPane.add(this.statusLabel, "South");
      this.databaseCombo.addItem(this.databaseName);
      this.databaseCombo.setSelectedItem(this.databaseName);
      this.userNameField.setText(null);
      this.passwordField.setText(null);
      // pack sizes the window to its preferred size, so the earlier setSize is replaced, and this
      // second pack also covers the main panel and status label added after the first.
      this.pack();
      this.setLocationRelativeTo(frame);
   }

   /**
    * No-op, as are finishTask and onStopped; the dialog has no task state to update.
    */
   public final void setInputs(ProjectSettings oldSettings, ProjectSettings newSettings) {
   }

   /**
    * Returns a new array holding the same strings in the same order; the input array itself is not
    * changed.
    */
   public final String[] filterNames(String[] values) {
      String[] source = values;
      String[] copy = new String[values.length];

      for(int i = 0; i < source.length; ++i) {
         copy[i] = source[i];
      }

      return copy;
   }

   public final void finishTask(long count) {
   }

   public final void onStopped() {
   }

   /**
    * The message area is cleared first, so each click shows only its own error. Each branch
    * returns, so at most one button's action runs per event.
    */
   public final void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      this.messages.setMessage("");
      if(source == this.cancelButton) {
         try {
            this.connect();
            if(this.isConnected()) {
               String[] tableNames;
               if((tableNames = this.getTableNames()) != null) {
                  this.suggestionCombo.removeAllItems();

                  for(int i = 0; i < tableNames.length; ++i) {
                     this.suggestionCombo.addItem(tableNames[i]);
                  }
               }

               // Clears the selection so no existing table is preselected as the target.
               this.suggestionCombo.setSelectedIndex(-1);
               this.statusLabel.setMessage("Connected");
               return;
            }

            return;
         } catch (SQLException e) {
            this.messages.setMessage(e.getMessage());
            return;
         }
      }

      if(source == this.extraButton) {
         this.clearFields();
         return;
      }

      if(source == this.browseButton) {
         // Uses the connected field rather than isConnected(); when it is false only the "Not
         // connected" message is shown.
         if(this.connected) {
            this.messages.setMessage("");
            // The database output marker is set before the table name is checked. It stays set even if
            // the name is rejected or table creation fails.
            this.target.getDataSet().setSuffix("database");
            this.tableName = (String)this.suggestionCombo.getSelectedItem();
            if(this.tableName != null) {
               this.tableName = this.tableName.trim();
            }

            if(this.tableName == null || this.tableName.length() == 0) {
               this.messages.setMessage("Table name cannot be empty.");
               return;
            }

            try {
               boolean exists;
               if(exists = this.tableExists(this.tableName)) {
                  int answer;
                  // Yes proceeds to overwrite. No clears the table name. Any
                  // other value keeps the name. Every answer but Yes leaves the table untouched.
                  if((answer = DataUtils.confirm("Table " + this.tableName + " already exists. Overwrite?")) != JOptionPane.YES_OPTION) {
                     if(answer == JOptionPane.NO_OPTION) {
                        this.tableName = null;
                     }

                     return;
                  }

                  this.createTable(this.tableName);
                  this.target.showRightBadge();
                  this.setVisible(false);
               } else {
                  this.createTable(this.tableName);
                  this.target.showRightBadge();
                  this.setVisible(false);
               }

               return;
            } catch (SQLException e) {
               this.messages.setMessage(e.getMessage());
               return;
            } catch (Exception e) {
               this.messages.setMessage(e.getMessage());
               return;
            }
         }

         this.messages.setMessage("Not connected to database");
         return;
      }

      if(source == this.testButton) {
         this.setVisible(false);
      }

   }

   /**
    * Returns null when there is no connection. A metadata error is swallowed, so the list holds
    * whatever names were read before it, possibly none. The result set is closed in finally either
    * way.
    */
   private String[] getTableNames() {
      Vector names = new Vector<>();
      ResultSet tables = null;
      if(this.connection == null) {
         return null;
      } else {
         try {
            tables = this.connection.getMetaData().getTables(null, null, "%", new String[]{"TABLE"});

            while(tables.next()) {
               names.add(tables.getString("TABLE_NAME"));
            }
         } catch (SQLException e) {
         } finally {
            if(tables != null) {
               try {
                  tables.close();
               } catch (SQLException e) {
               }
            }

         }

         String[] result = new String[names.size()];

         for(int i = 0; i < names.size(); ++i) {
            result[i] = (String)names.get(i);
         }

         // Natural String order is case-sensitive: "Zeta" sorts before "alpha".
         Arrays.sort(result);
         return result;
      }
   }

   /**
    * The name is passed as a metadata search pattern, so _ and % in it match like LIKE wildcards.
    * Any metadata error is rethrown with a fixed message, so the driver's own text is not shown.
    */
   private boolean tableExists(String name) throws SQLException {
      ResultSet tables = null;
      boolean exists;

      try {
         tables = this.connection.getMetaData().getTables(null, null, name, new String[]{"TABLE"});
         exists = tables.next();
         tables.close();
      } catch (SQLException e) {
         throw new SQLException("Error in tableExists() method");
      } finally {
         if(tables != null) {
            try {
               tables.close();
            } catch (SQLException e) {
               this.messages.setMessage(e.getMessage());
            }
         }

      }

      return exists;
   }

   private void createTable(String name) throws SQLException {
      // The default cursor is restored only when
      // no exception escapes.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      Attribute[] attributes;
      // One column is created per output attribute of the target's operation, in the same order.
      String[] columnNames = new String[(attributes = this.target.getDataSet().getOperation().getOutput().getEntries()).length];

      // column names keep only letters and digits
      for(int i = 0; i < columnNames.length; ++i) {
         String attributeName = attributes[i].getName();
         char[] chars;
         char[] kept = new char[(chars = attributeName.toCharArray()).length];
         int count = 0;

         for(int j = 0; j < chars.length; ++j) {
            if(Character.isLetter(chars[j]) || Character.isDigit(chars[j])) {
               kept[count++] = chars[j];
            }
         }

         // kept is as long as the original name, so unused slots hold '\0'; trim removes them. For
         // example "Age (yrs)" gives "Ageyrs".
         columnNames[i] = String.valueOf(kept).trim();
      }

      String quotedName = this.quoteIdentifier(name);
      // Checked again here so OK on an existing table drops it before CREATE, whether or not the
      // overwrite prompt was shown.
      if(this.tableExists(name)) {
         try (Statement dropStatement = this.connection.createStatement()) {
            dropStatement.executeUpdate("DROP TABLE " + quotedName);
         } catch (SQLException e) {
            throw new SQLException(e);
         }
      }

      Statement statement = this.connection.createStatement();
      String sql = "CREATE TABLE " + quotedName + " (";

      // Every column but the last gets a trailing comma; columns a and b give "CREATE TABLE q (a
      // VARCHAR(64), b VARCHAR(64))".
      for(int i = 0; i < attributes.length - 1; ++i) {
         sql = sql + columnNames[i] + " VARCHAR(64), ";
      }

      try {
         statement.execute(sql + columnNames[attributes.length - 1] + " VARCHAR(64))");
      } finally {
         statement.close();
      }
      String[] placeholders = new String[columnNames.length];

      for(int i = 0; i < columnNames.length; ++i) {
         placeholders[i] = "?";
      }

      // For columns a and b this yields "INSERT INTO q ( a, b ) VALUES ( ?, ? ) ", one placeholder
      // per column.
      String insertSql = "INSERT INTO " + quotedName + " ( " + joinColumns(columnNames) + " ) VALUES ( " + joinColumns(placeholders) + " ) ";
      PreparedStatement insertStatement = this.connection.prepareStatement(insertSql);
      // The statement is not closed here; it is handed to the data set, which fills and runs it.
      this.target.getDataSet().setStatement(insertStatement);
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Without a driver quote string, only letters, digits and underscore are accepted. Otherwise
    * the name is wrapped and inner quotes doubled: with quote " the name my"t becomes "my""t".
    */
   private String quoteIdentifier(String name) throws SQLException {
      String quote = this.connection.getMetaData().getIdentifierQuoteString();
      if(quote == null || quote.trim().length() == 0) {
         for(int i = 0; i < name.length(); ++i) {
            char c = name.charAt(i);
            if(!Character.isLetterOrDigit(c) && c != '_') {
               throw new SQLException("Invalid table name: " + name);
            }
         }

         return name;
      }

      quote = quote.trim();
      return quote + name.replace(quote, quote + quote) + quote;
   }

   /**
    * Needs a non-empty array, since the last element is read outside the loop; ["a","b","c"] gives
    * "a, b, c".
    */
   private static String joinColumns(String[] columns) {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < columns.length - 1; ++i) {
         buffer.append(columns[i]);
         buffer.append(", ");
      }

      buffer.append(columns[columns.length - 1]);
      return buffer.toString();
   }

   @Override
   protected final void clearFields() {
      this.userNameField.setText("");
      this.passwordField.setText("");
      this.logMessage("");
      this.suggestionCombo.removeAllItems();
      this.databaseCombo.requestFocus();
      if(this.connector != null) {
         this.connector.close();
      }

      this.setConnected(false);
   }

   @Override
   public final void releaseResources() {
      this.closeDialog();
      this.tableName = null;
      this.target = null;
      super.releaseResources();
   }
}
