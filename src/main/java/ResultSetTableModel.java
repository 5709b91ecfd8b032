import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

/**
 * Connects JTable to the database.
 */
final class ResultSetTableModel extends AbstractTableModel {
    private String[] columnNames;
    private int columnCount;
    /**
     * The row count is fixed at 100; getValueAt returns "" for rows at or beyond
     * database.rowCount.
     */
    private int rowCount = 100;
    private DatabaseTablePanel database;

    ResultSetTableModel(DatabaseTablePanel dataSource, String tableName) {
        super();
        this.database = dataSource;
        this.columnNames = this.database.getColumnNames(tableName);
        this.columnCount = this.columnNames.length;
    }
    
    /** Close the result set.
     */
    @Override
    protected final void finalize() {
        // Closes the result set shared through database when this model is collected, on the
        // finalizer thread at no set time.
        try {
            this.database.resultSet.close();
        } catch (SQLException e2) {
            System.err.println(e2.getMessage());
        }
    }
    
    /** Return the number of columns in the result.
     *
     * @return int Number of columns in result
     */
    public final int getColumnCount() {
         return this.columnCount;
    }
    
    /** Return the number of rows in the result.
     *
     * @return int Number of rows in result
     */
    public final int getRowCount() {
        return this.rowCount;
    }
    
    /** Get the name of a column
     *
     * @param col int Column in result
     * @return String Name of the column
     */
    @Override
    public final String getColumnName(int col) {
        return this.columnNames[col];
    }
    
    /** Retrieve the object from the specified position in the result.
     *
     * @param row int Row index
     * @param col int Column index
     * @return Object The object in the specified position
     */
    public final Object getValueAt(int row, int col) {
        try {
            if (row >= this.database.rowCount) return "";
            // absolute() is 1-based, so table row r reads result row r + 1.
            this.database.resultSet.absolute(row + 1);
            // Column 0 shows the 1-based row number, so table column c reads JDBC column c
            // directly.
            if (col == 0) {
                Integer index = new Integer(row + 1);
                return index;
            }
            Object ret = this.database.resultSet.getObject(col);
            if (ret == null) return "";
            return ret.toString();
        } catch (SQLException e) {
            // An SQL error is shown as the cell text rather than thrown.
            return e.toString();
        }
    }
    
    /** Retrieves the class type of a column.
     *
     * @param col int Column index
     * @return Class The class type of the column
     */
    @Override
    public final Class getColumnClass(int col) {
        // The type comes from row 0. Column 0 is Integer when the table has a row; other columns
        // are String.
        return getValueAt(0, col).getClass();
    }
    
    /** Determine if the specified cell is editable.
     *
     * @param row int Row index of the cell
     * @param col int Column index of the cell
     * @return boolean Returns 'true' if the cell is editable, 'false' otherwise
     */
    @Override
    public final boolean isCellEditable(int row, int col) {
        return false; // readonly interface
    }
    
    /** Release the list of column names.
     */
    public final void releaseColumnNames() {
        this.columnNames = null;
    }
}
