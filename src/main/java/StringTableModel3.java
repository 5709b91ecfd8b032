import javax.swing.table.AbstractTableModel;

/**
 * A table model used by <code>DatabaseViewFrame</code>.
 */
final class StringTableModel3 extends AbstractTableModel {
    /**
     * Only column 0 holds data. rowData has one string per row.
     */
    private String[] columnNames;
    private String[] rowData;

    /**
     * With the default constructor both counts stay 0. setRowData updates only the row count.
     */
    private int rowCount = 0;
    private int columnCount = 0;

    /** Default constructor. */
    StringTableModel3(DatabaseViewFrame owner) {}

    /**
     * Constructor that instantiates this class.
     * @param columnNames an array of column names.
     * @param rowData an array of retrieved rows.
     */
    StringTableModel3(DatabaseViewFrame owner, String[] columnNames, String[] rowData) {
        this.columnNames = columnNames;
        this.rowData = rowData;
        // Both arrays must be non-null, because their lengths are read immediately.
        rowCount = rowData.length;
        columnCount = columnNames.length;
    }

    /**
     * Replaces the row data.
     * @param rowData the new rows.
     */
    public final void setRowData(String[] rowData) {
        // No change event is fired here, so callers must tell the table to refresh.
        this.rowData = rowData;
        rowCount = this.rowData.length;
    }

    /** Returns the number of columns. */
    @Override
    public final int getColumnCount() {
        return columnCount;
    }

    /** Returns the number of rows. */
    @Override
    public final int getRowCount() {
        return rowCount;
    }

    /** Returns the column name for <code>columnIndex</code>. */
    @Override
    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Returns the value in the given cell.
     * @param rowIndex the row number.
     * @param columnIndex the column number.
     * @return the value in the given cell.
     */
    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // Every column except 0 returns null.
        if (columnIndex == 0)
            return rowData[rowIndex];
        else
            return null;
    }

    /**
     * Sets the value of the given cell.
     * @param value the new value.
     * @param rowIndex the row number.
     * @param columnIndex the column number.
     */
    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Writes into the single row array whatever columnIndex is. The value must be a String or
        // null.
        rowData[rowIndex] = (String) value;
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Returns the class of values in the given column.
     * @param columnIndex the column number.
     * @return the class of values in the given column.
     */
    @Override
    public final Class getColumnClass(int columnIndex) {
        // Reads row 0, so it needs at least one row. Only column 0 returns a value here, so other
        // columns throw NullPointerException.
        return getValueAt(0, columnIndex).getClass();
    }

    /**
     * Determines whether a cell is editable.
     * @param rowIndex the row number.
     * @param columnIndex the column number.
     * @return <em>true</em> if the cell is editable.
     */
    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // The table never edits cells, so setValueAt is reached only through direct calls.
        return false;
    }

    /** Resets <code>rowData</code> and <code>columnNames</code>. */
    public final void clear() {
        // The counts are kept, so the model must be refilled before the table reads it again.
        columnNames = null;
        rowData = null;
    }
}
