import javax.swing.table.AbstractTableModel;

/**
 * Model for the table showing the available attributes, used in the Database Input dialog.
 * This class modifies an AbstractTableModel.
 */
final class AttributeTableModel3 extends AbstractTableModel {
    /**
     * Column 0 shows the row number and is not stored. Column 3 holds the include flag.
     */
    private String[] columnNames = {"Index", "Attribute Name", "Type", "Include Attributes"}; // Column names
    private int rowCount = 0; // Number of rows
    private int columnCount = 0; // Number of columns
    private Attribute[] attributes = null; // Master attribute list

    private boolean[] selected; // Selected flag for each attribute
    private DatabaseInputDialog owner; // The Database Input dialog

    /**
     * Constructor.  Pass the list of available attributes in the second argument.
     * Pass an object of the calling panel in the first argument.
     *
     * @param owner  Refers to the DatabaseInputDialog  object
     * @param attrs The list of available attributes
     */
    AttributeTableModel3(DatabaseInputDialog owner, Attribute[] attrs) {
        super();

        this.owner = owner;
        // With null attributes the model has zero rows and zero columns, and attributes and
        // selected stay null.
        if (attrs == null) {
            return;
        }
        rowCount = attrs.length;
        columnCount = columnNames.length;
        attributes = attrs;
        selected = new boolean[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            // Every attribute starts included unless its row index is in the owner's
            // nominalDeselected list.
            selected[i] = true;
            if (owner.nominalDeselected != null && owner.nominalDeselected.contains(new Integer(i))) {
                selected[i] = false;
            }
        }
    }

    /**
     * Get the number of columns in the table.  Implements the superclass abstract method.
     *
     * @return The number of columns in the table.
     */
    public final int getColumnCount() {
        return columnCount;
    }

    /**
     * Get the current number of rows in the table.  Implements the superclass abstract method.
     *
     * @return The number of rows in the table.
     */
    public final int getRowCount() {
        return rowCount;
    }

    /**
     * Get the name of the column for the given column index.
     *
     * @param col The column index
     * @return The name of the column for this index.
     */
    @Override
    public final String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Get the data element at the given row and column.
     *
     * @param r The row.
     * @param c The column.
     * @return The data element at the given location.
     */
    public final Object getValueAt(int r, int c) {
        if (c == 0) {
            return new Integer(r);
        } else if (c == 1) {
            return attributes[r].getName();
        } else if (c == 2) {
            return attributes[r].getType();
        } // Fourth column contains the include flags.
        else if (c == 3) {
            return new Boolean(selected[r]);
        } else {
            return null;
        }
    }

    /**
     * A method required for non-editable tables.
     *
     * @param column The column.
     * @return The class that holds the data for the column.
     */
    @Override
    public final Class getColumnClass(int column) {
        // Needs at least one row, since the class is taken from row 0.
        return getValueAt(0, column).getClass();
    }

    /**
     * Determine if the user should be able to edit the given cell.
     *
     * @param row The row.
     * @param col The column.
     * @return False if not editable (0 = column), true otherwise.
     */
    @Override
    public final boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set the data in the specified cell, storing the value.
     *
     * @param value The object contained in the cell.
     * @param r     The row.
     * @param c     The column.
     */
    @Override
    public final void setValueAt(Object value, int r, int c) {
        if (c == 0) {
            return;
        } else if (c == 1) {
            attributes[r].setName((String) value);
        } else if (c == 2) {
            attributes[r].setType((String) value);
        } else if (c == 3) {
            // The owner's count moves by one on every call, so it matches the number of included
            // rows only if each call flips the flag.
            selected[r] = ((Boolean) value).booleanValue();
            if (!selected[r]) {
                owner.attributeCount--;
                owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
            } else {
                owner.attributeCount++;
                owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
            }
        }
        // Any stored edit, including name and type, marks the data source modified and unsaved.
        // Column 0 returns earlier and marks nothing.
        if (owner.dataSource != null) {
            owner.dataSource.setVisible(true);
            owner.dataSource.setProcessed(false);
        }
        fireTableDataChanged();
    }

    /**
     * Clear the data for the table model object, to prepare for starting over
     * with another project.
     */
    public final void clear() {
        // After clear, rowCount and columnCount keep their old values while the arrays are null,
        // so the model must not be queried again.
        columnNames = null;
        attributes = null;
        selected = null;
    }
}
