import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This prompts for a database connection and counts the rows of a table.
 */
 final class DataSplitter {
    /**
     * This is the owner node.
     */
    private FlowNode owner;
    /**
     * This is the table dataset name.
     */
    private String tableName;

    /**
     * Constructor.
     *
     * @param owner The node which owns the inout data.
     */
    DataSplitter(FlowNode owner) {
        this.owner = owner;
    }

    /**
     * This method is used to prompt the user for connection data. A level of abstraction is used to
     * reduce the complexity of data container handling.
     *
     * @return the open connection
     * @throws IOException if the user cancels the dialog
     */
    public final Connection connect() throws IOException {
        // Use a dialog-spawned dialog window to prompt the user for parameters.
        DatabaseConnectionDialog dialog = new DatabaseConnectionDialog((FileUtilsFrame)owner.getDialog(),
                        owner.getPreparator());
        // The connection and table name are read from the dialog after setVisible returns.
        dialog.setVisible(true);
        // This can be postponed until the dialog closes. The dialog will return a valid connection or null.
        Connection connection = dialog.getConnection();
        // A null connection means the user cancelled. It becomes an IOException so callers handle
        // it like other input failures.
        if(connection == null)
        {
            throw new IOException("Operation cancelled.");
        }
        // Set only after a successful connect, so getTableName returns null before that.
        tableName = dialog.getTableName();
        return connection;
    }

     protected final String getTableName()
    {
        return tableName;
    }

     protected static long countRows(Connection connection, String table) throws SQLException {
        // We cannot use the database features of a closed connection.
        if (connection == null) {
            throw new SQLException("Not connected to database.");
        }

        // Perform a COUNT action.
        Statement stmt = connection.createStatement();
        // COUNT(*) always returns one row, so a single next() is enough.
        ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        // This takes the result set and converts it into a single integer.
        int rowCount = rs.getInt(1);

        // Closing the statement also closes its result set.
        stmt.close();
        // The count is read as an int and widened to long.
        return rowCount;
    }

}
