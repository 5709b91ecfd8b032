/*
 * Lists the tables and columns of a JDBC connection and fetches sample values from a column.
 * loadTables must be called first, because it fills databaseMetaData and creates the statement
 * that getColumnNames and getSampleValues use. resultSet is reused by both listing calls.
 */
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public final class DatabaseMetadataReader {
    private Connection connection = null;
    private ResultSet resultSet = null;
    private ResultSetMetaData resultSetMetaData = null;
    private DatabaseMetaData databaseMetaData = null;
    private Statement statement;
    String[] tableNames;
    private String[] tableTypes;

    public DatabaseMetadataReader(Connection connection) {
        this.connection = connection;
    }

    /**
     * "%" matches every table name, and only the type TABLE is requested, so views and system
     * tables are left out. Names keep the order the driver returns.
     */
    public final void loadTables() {
        try {
            databaseMetaData = connection.getMetaData();
            tableTypes = new String[1];
            tableTypes[0] = "TABLE";
            resultSet = databaseMetaData.getTables(null, null, "%", tableTypes);
            Vector tables = new Vector();
            while (resultSet.next())
                tables.addElement(resultSet.getString("TABLE_NAME"));
            String[] names = new String[tables.size()];
            for (int k = 0; k < tables.size(); k++) {
                names[k] = (String) tables.elementAt(k);
            }
            tableNames = names;
            resultSetMetaData = resultSet.getMetaData();
            resultSetMetaData.getColumnCount();
            statement = connection.createStatement();
            resultSet.close();
        } catch (Throwable t) {
            // Any failure, checked or not, leaves through rethrowUnchecked unchanged; the helper
            // always throws, so the outer throw is never reached.
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows the SQLException unchanged without declaring it on loadTables().
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final String[] getColumnNames(String table) throws SQLException {
        Vector columnNames = new Vector();
        // The table name is used as a JDBC pattern, so "_" and "%" in it act as wildcards.
        resultSet = databaseMetaData.getColumns(null, null, table, null);
        while (resultSet.next())
            columnNames.addElement(resultSet.getString("COLUMN_NAME"));
        resultSet.close();
        String[] colNames = new String[columnNames.size()];
        for (int k = 0; k < columnNames.size(); k++) {
            colNames[k] = (String) columnNames.elementAt(k);
        }
        return colNames;

    }

    /**
     * index selects a column in getColumnNames order, and the table and column are joined into the
     * SQL text as given. An empty table name skips the query and returns null. setMaxRows asks the
     * driver for at most max rows, and the loop also stops at max, so max 5 gives up to 5 values
     * and max 0 gives an empty array.
     */
    public final String[] getSampleValues(String table, int index, int max) throws SQLException {
        String[] colNames = getColumnNames(table);
        String[] list = null;
        String column = table.length() > 0 ? colNames[index] : null;
        ArrayList values = new ArrayList();
        if (table.length() > 0) {
            String query = "SELECT " + column + " FROM " + table;
            statement.setMaxRows(max);
            ResultSet rs = statement.executeQuery(query);
            int count = 0;
            while (rs.next() && count < max) {
                values.add(rs.getString(1));
                count++;
            }
            rs.close();
            list = new String[values.size()];
            for (int k = 0; k < values.size(); k++)
                list[k] = (String) values.get(k);
        }
        return list;
    }

    /**
     * Only clears references; the connection and statement are not closed here.
     */
    public final void close() {
        connection = null;
        resultSet = null;
        resultSetMetaData = null;
        databaseMetaData = null;
        tableTypes = null;
        tableNames = null;
    }
}
