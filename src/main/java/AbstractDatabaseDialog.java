/*
 * Builds a "Save to Database" dialog on top of DatabaseConnectionDialog2, then shows it. The
 * dialog has database and login panels, connect and clear buttons, an editable target-table combo,
 * a message area, a progress panel, and help, save and close buttons. Each button's action goes to
 * a listener object that is given this dialog. Once a JDBC connection exists, createHelpButton
 * lists the catalogue's tables and tableExists checks one name. clearFields and releaseResources
 * undo the login state and drop this class's references.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

abstract class AbstractDatabaseDialog extends DatabaseConnectionDialog2 implements ModelTab {
    protected String message;
    protected StoppableProgressPanel statusPanel;
    protected ProjectSettings source;
    protected FlowNode context;

    /**
     * The dialog lays itself out and calls setVisible(true) before the constructor returns. A
     * subclass constructor body therefore runs only after the dialog is already shown.
     */
    public AbstractDatabaseDialog(final ProjectSettings source, final FlowNode context, final DataPreparator owner) {
        super(owner, "Database Connection Dialog");

        this.setSize(550, 400);
        this.setTitle("Save to Database");

        this.preparator = owner;
        this.context = context;
        this.source = source;

        this.statusLabel = new StatusLabel();
        this.statusPanel = new StoppableProgressPanel();

        final Container c = this.getContentPane();

        final JPanel mainPanel = new JPanel(new BorderLayout());

        final Box verticalBox = Box.createVerticalBox();

        verticalBox.add(this.createDatabasePanel());
        verticalBox.add(Box.createVerticalStrut(20));
        verticalBox.add(this.createUserInfoPanel());
        verticalBox.add(Box.createVerticalStrut(20));

        final JPanel jp1 = new JPanel();

        // Inherited button fields are reused for other roles here: cancelButton is Connect,
        // extraButton is Clear, browseButton is Save and testButton is Close.
        this.cancelButton = new JButton("Connect");
        this.cancelButton.addActionListener(new ConnectActionListener(this));

        this.extraButton = new JButton("Clear");
        this.extraButton.addActionListener(new OwnerActionListener(this));

        jp1.add(this.cancelButton);
        jp1.add(this.extraButton);

        verticalBox.add(jp1);

        final JPanel jp2 = new JPanel(new BorderLayout());

        this.suggestionCombo = new JComboBox();
        this.suggestionCombo.setPreferredSize(this.fieldSize);
        this.suggestionCombo.setEditable(true);

        final Box tableBox = Box.createHorizontalBox();

        tableBox.setBorder(BorderFactory.createTitledBorder("Target Table Name:"));

        tableBox.add(Box.createHorizontalStrut(10));
        tableBox.add(this.suggestionCombo);
        tableBox.add(Box.createHorizontalStrut(10));

        jp2.add(tableBox, BorderLayout.CENTER);

        verticalBox.add(jp2);
        verticalBox.add(Box.createVerticalStrut(20));

        // Two equal rows: the message panel on top, with the progress panel and the right-aligned
        // buttons below it.
        final JPanel bottomContainer = new JPanel(new GridLayout(2, 1));

        final JPanel jp3 = new JPanel();

        jp3.add(this.messages);

        bottomContainer.add(jp3);

        this.browseButton = new JButton("Save");
        this.browseButton.addActionListener(new CreateTableListener(this));

        this.testButton = new JButton("Close");
        this.testButton.addActionListener(new HideWindowListener(this));

        // help, save and close buttons share one right-aligned panel
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        final ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
        final JButton helpButton = new JButton(icon);
        // The help action comes from the preparator reached through context, so context must be
        // non-null here. The CSH id ties the button to the "output.database" help topic.
        helpButton.addActionListener(this.context.getPreparator().getHelpListener());
        CSH.setHelpIDString(helpButton, "output.database");

        buttonPanel.add(helpButton);

        buttonPanel.add(this.browseButton);
        buttonPanel.add(this.testButton);

        final Box statusBox = Box.createHorizontalBox();

        statusBox.add(this.statusPanel);
        statusBox.add(Box.createHorizontalGlue());
        statusBox.add(buttonPanel);

        bottomContainer.add(statusBox);

        mainPanel.add(verticalBox, BorderLayout.CENTER);
        mainPanel.add(bottomContainer, BorderLayout.SOUTH);

        // This first pack runs before mainPanel is added. The second pack below sizes the window
        // to its final content and replaces the earlier setSize(550, 400).
        this.pack();

        c.add(mainPanel, BorderLayout.CENTER);
        c.add(this.statusLabel, BorderLayout.SOUTH);

        this.statusLabel.setMessage("Not Connected");

        // The inherited databaseName is added as a combo item and selected, so the database field
        // opens showing it.
        this.databaseCombo.addItem(this.databaseName);
        this.databaseCombo.setSelectedItem(this.databaseName);

        this.userNameField.setText(null);
        this.passwordField.setText(null);

        this.addComponentListener(new RepaintListener(this));

        this.pack();
        this.setLocationRelativeTo(this.preparator);
        this.setVisible(true);
    }

    @Override
    public void setInputs(final ProjectSettings newSettings, final ProjectSettings parentSettings) {
        this.source = newSettings;

        this.setVisible(true);
    }

    @Override
    protected final void clearFields() {
        this.userNameField.setText("");
        this.passwordField.setText("");
        this.logMessage("");
        this.suggestionCombo.removeAllItems();
        this.databaseCombo.requestFocus();
        if (this.connector != null) {
            this.connector.close();
        }
        this.setConnected(false);
    }

    public abstract void buildLayout();

    public final String[] filterNames(final String[] source) {
        // Copies element by element into a new array of the same length, so the strings are shared
        // but the array is not. A null argument throws NullPointerException.
        final String[] copy = new String[source.length];
        for (int i = 0; i < source.length; ++i) {
            copy[i] = source[i];
        }
        return copy;
    }

    public final void finishTask(final long count) {
    }

    /**
     * Posts "Stopped" when a worker is stopped.
     */
    public final void onStopped() {
        // Goes to the bottom status label, not to the progress panel.
        this.statusLabel.setMessage("Stopped");
    }

    public final void onStart() {
    }

    /**
     * Returns null when there is no connection. Otherwise it returns the names of every object of
     * type TABLE across all catalogs and schemas, since "%" matches any name, sorted
     * alphabetically.
     */
    public final String[] createHelpButton() {
        final Vector tables = new Vector();
        ResultSet resultSet = null;
        if (this.connection == null) {
            return null;
        }
        try {
            resultSet = this.connection.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
            while (resultSet.next()) {
                tables.add(resultSet.getString("TABLE_NAME"));
            }
            resultSet.close();
        }
        catch (SQLException ex) {}
        finally {
            // The result set may already be closed by the try block. Closing a closed JDBC
            // ResultSet has no effect.
            if (resultSet != null) {
                try {
                    resultSet.close();
                }
                catch (SQLException ex2) {}
            }
        }
        final String[] tablesArray = new String[tables.size()];
        for (int i = 0; i < tables.size(); ++i) {
            tablesArray[i] = (String) tables.get(i);
        }
        Arrays.sort(tablesArray);
        return tablesArray;
    }

    public final boolean tableExists(final String tableName) throws SQLException {
        ResultSet resultSet = null;
        boolean found = false;
        try {
            // The name is used as a JDBC pattern, so "%" and "_" in tableName act as wildcards. A
            // null connection throws NullPointerException here rather than returning false.
            resultSet = this.connection.getMetaData().getTables(null, null, tableName, new String[] { "TABLE" });
            found = resultSet.next();
            resultSet.close();
        }
        catch (SQLException ex) {
            // Any metadata error comes back as a new SQLException that carries only this fixed
            // message.
            throw new SQLException("Error in tableExists() method.");
        }
        finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                }
                catch (SQLException ex2) {}
            }
        }
        return found;
    }

    /**
     * Puts ", " between elements: {"a","b","c"} gives "a, b, c" and {"a"} gives "a". An empty
     * array throws ArrayIndexOutOfBoundsException because names.length - 1 is -1.
     */
    public static String joinNames(final String[] names) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length - 1; ++i) {
            sb.append(names[i]);
            sb.append(", ");
        }
        sb.append(names[names.length - 1]);
        return sb.toString();
    }

    @Override
    public final void releaseResources() {
        // This class's own references are cleared first, then the superclass releases its
        // resources.
        this.message = null;
        this.statusPanel = null;
        this.source = null;
        this.context = null;
        super.releaseResources();
    }
}
