/*
 * Shows a database table in a JTable. The constructor opens a scroll-insensitive, read-only
 * statement, runs SELECT * capped at 100 rows, and counts all rows with COUNT(*) into rowCount. It
 * then fetches the database metadata and builds a ResultSetTableModel with this panel and the
 * table name. If the query, the count or the metadata fetch fails, it returns before any layout
 * and leaves the panel empty. getColumnNames lists the table's columns from the metadata, with
 * "Row" in front.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

final class DatabaseTablePanel extends JPanel {
	private JTable table;
	private ResultSetTableModel tableModel;
	private Statement statement;
	protected PreparedStatement preparedStatement;
	protected ResultSet resultSet;
	private DatabaseMetaData metaData;
	private Connection connection;
	private String tableName;
	private String mode;
	protected long rowCount = 0;

	DatabaseTablePanel(String _tableName, Connection _connection, String _mode) {
		long numRows = 0;
		connection = _connection;
		tableName = _tableName;
		mode = _mode;
		try {
			// A scroll-insensitive cursor can be moved backward and forward over the results.
			statement = connection.createStatement
					(ResultSet.TYPE_SCROLL_INSENSITIVE,
					 ResultSet.CONCUR_READ_ONLY);
			String sql = "SELECT * FROM " + tableName;
			// At most 100 rows are fetched, while rowCount holds the full count from COUNT(*).
			statement.setMaxRows(100);
			resultSet = statement.executeQuery(sql);
			resultSet.getMetaData();
			numRows = getNumberOfRows(tableName, connection);
			rowCount = numRows;

		}
		catch (Exception ex) {
			// Returning here leaves table and tableModel null and adds nothing to the panel.
			return;
		}
		try {
			metaData = connection.getMetaData();
		}
		catch (SQLException ex) {
			return;
		}
		setLayout(new BorderLayout());
		// This default applies to tables created after this call, making the focused-cell border
		// zero wide.
		UIManager.put("Table.focusCellHighlightBorder",
					  new LineBorder(Color.black, 0));
		table = new JTable();
		if (tableModel == null) {
			tableModel = new ResultSetTableModel(this, tableName);
		}
		table.setModel(tableModel);
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setUpdateTableInRealTime(false);
		table.setTableHeader(tableHeader);
		// Only the exact mode "preview" gets the short 800x150 viewport; any other mode gets
		// 950x700.
		if (mode.equals("preview")) {
			table.setPreferredScrollableViewportSize(new Dimension(800, 150));
		}
		else {
			table.setPreferredScrollableViewportSize(new Dimension(950, 700));
		}
		TableColumn column = table.getColumnModel().getColumn(0);
		// With the default column width of 75, this caps the row-number column at 56 pixels.
		column.setMaxWidth(column.getWidth() * 3 / 4);
		table.getColumnModel().getColumn(0).setCellRenderer
				(new FirstColumnRenderer(this));

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy
				(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// This local variable hides the mode field for the rest of the constructor.
		int mode = JTable.AUTO_RESIZE_OFF;
		table.setAutoResizeMode(mode);
		add(scrollPane, BorderLayout.CENTER);
		validate();

	}

	// Counts the rows of the given table
	private long getNumberOfRows(String tableName, Connection connection)
			throws SQLException {
		if (connection == null) {
			throw new SQLException("Not connected to database.");
		}
		Statement countStatement = connection.createStatement();
		ResultSet countResult = countStatement.executeQuery(
				"SELECT COUNT(*) FROM " + tableName);
		// COUNT(*) returns a single row, read as an int and widened to long.
		countResult.next();
		long count = countResult.getInt(1);
		countResult.close();
		countStatement.close();
		return count;
	}

	/**
	 * After release the panel holds no model, table or connection, and getTableModel returns null.
	 */
	public final void release() {
		if (tableModel != null) {
			tableModel.releaseColumnNames();
			tableModel = null;
		}
		table = null;
		preparedStatement = null;
		resultSet = null;
		metaData = null;
		connection = null;
		tableName = null;
	}

	public final TableModel getTableModel() {
		return tableModel;
	}

	protected final String[] getColumnNames(String tableName) {
		Vector columnNames = new Vector();
		try {
			String catalogName = null;
			String schemaName = null;
			// A null catalog and schema match any, and a null column pattern returns every column
			// of the table.
			ResultSet tableNames = metaData.getColumns(
					catalogName,
					schemaName,
					tableName,
					null);
			while (tableNames.next()) {
				String fieldName = tableNames.getString("COLUMN_NAME");
				columnNames.addElement(fieldName);
			}
			tableNames.close();
		}
		catch (Exception ex) {
			// On an error, the columns found so far are kept, so the result may be just "Row".
			System.err.println(ex);
		}
		// For example, columns A and B give ["Row", "A", "B"].
		String[] allColumnNames = new String[columnNames.size() + 1];
		allColumnNames[0] = "Row";
		for (int i = 0; i < columnNames.size(); ++i) {
			allColumnNames[i + 1] = (String) columnNames.elementAt(i);
		}
		return allColumnNames;
	}

}
