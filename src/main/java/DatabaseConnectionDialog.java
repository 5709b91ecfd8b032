import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Modal dialog that connects to a training or test database with the driver and URL the user
 * picks, and lets the user choose a table. The open connection is read after the dialog closes.
 */
final class DatabaseConnectionDialog extends DatabaseConnectionDialog2 {

	DatabaseConnectionDialog(DataPreparator preparator) {
		super(preparator, "Database Connection");
		buildLayout();
		setLocationRelativeTo(preparator);
	}

	DatabaseConnectionDialog(FileUtilsFrame frame, DataPreparator preparator) {
		super(frame, preparator, "Database Connection");
		buildLayout();
		setLocationRelativeTo(frame);
	}

	/**
	 * Database and user panels on top, then Connect and Tables, the table name, the messages,
	 * and Help, Open and Cancel at the bottom.
	 */
	private void buildLayout() {
		statusLabel = new StatusLabel();

		Box verticalBox = Box.createVerticalBox();
		verticalBox.add(createDatabasePanel());
		verticalBox.add(Box.createVerticalStrut(10));
		verticalBox.add(createUserInfoPanel());
		verticalBox.add(Box.createVerticalStrut(10));

		JPanel connectPanel = new JPanel();
		testButton = new JButton("Connect");
		testButton.addActionListener(new ConnectListener(this));
		extraButton = new JButton("Tables");
		extraButton.setToolTipText("List the tables of the database");
		extraButton.addActionListener(new StartListener(this));
		connectPanel.add(testButton);
		connectPanel.add(extraButton);
		verticalBox.add(connectPanel);

		suggestionCombo = new JComboBox();
		suggestionCombo.setPreferredSize(fieldSize);
		suggestionCombo.setEditable(true);
		Box tableBox = Box.createHorizontalBox();
		tableBox.setBorder(BorderFactory.createTitledBorder("Table Name:"));
		tableBox.add(Box.createHorizontalStrut(10));
		tableBox.add(suggestionCombo);
		tableBox.add(Box.createHorizontalStrut(10));
		verticalBox.add(tableBox);
		verticalBox.add(Box.createVerticalStrut(10));

		JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
		JPanel messagePanel = new JPanel();
		messagePanel.add(messages);
		bottomPanel.add(messagePanel);

		browseButton = new JButton("Open");
		browseButton.addActionListener(new OpenDatabaseListener(this));
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new RefreshListener3(this));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(helpButton);
		buttonPanel.add(browseButton);
		buttonPanel.add(cancelButton);
		bottomPanel.add(buttonPanel);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(verticalBox, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		statusLabel.setMessage("Not Connected");
		pack();
	}

	/**
	 * Lists the tables of the connected database in the table combo.
	 */
	final void start() {
		if (!connected) {
			messages.setMessage("Not connected to database.");
			return;
		}
		DatabaseMetadataReader reader = new DatabaseMetadataReader(connection);
		try {
			reader.loadTables();
		} catch (Exception e) {
			messages.showError(e.getMessage());
			return;
		}
		suggestionCombo.removeAllItems();
		for (int i = 0; i < reader.tableNames.length; i++) {
			suggestionCombo.addItem(reader.tableNames[i]);
		}
	}

	/**
	 * @return the connection when it is connected and still open, otherwise null
	 */
	final Connection openConnection() {
		if (!connected || connection == null) {
			return null;
		}
		try {
			if (connection.isClosed()) {
				setConnected(false);
				return null;
			}
		} catch (SQLException e) {
			messages.showError(e.getMessage());
			return null;
		}
		return connection;
	}

	/**
	 * @return the connection, or null when the dialog is not connected
	 */
	final Connection getConnection() {
		return connected ? connection : null;
	}

	/**
	 * @return the name of the database chosen on the selected tab
	 */
	final String getDatabaseName() {
		return getSelectedDatabaseName();
	}

	/**
	 * @return the database type, such as "MySQL": the selected type on the JDBC/ODBC tab, or the
	 *         first word of the driver description on the Other tab
	 */
	final String getDatabaseType() {
		if (tabbedPane.getSelectedIndex() == 0) {
			return (String) databaseTypeCombo.getSelectedItem();
		}
		return getDriverDescriptionName();
	}

	/**
	 * @return the table name typed or chosen in the table combo, or null
	 */
	final String getTableName() {
		Object table = suggestionCombo.getSelectedItem();
		return table == null ? null : table.toString().trim();
	}

	/** Closes the connection and marks the dialog disconnected. */
	final void closeConnection() {
		if (connector != null) {
			connector.close();
		}
		connection = null;
		setConnected(false);
	}

	final MessagePanel getMessageArea() {
		return messages;
	}
}
