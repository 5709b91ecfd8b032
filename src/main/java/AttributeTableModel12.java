import javax.swing.table.AbstractTableModel;

/**
 * Nominal value table model.
 *
 */
final class AttributeTableModel12 extends AbstractTableModel {

   /** Column header labels. */
  private String[] columnNames = {
    "Index", "Attribute Name", "Type" };

  /** Number of rows in table. */
  private int rowCount;

  /** Number of columns in table. */
  private int columnCount;

  /** List of attributes in table row. */
  private Attribute[] attributes;

  /** Nominal editor frame. */
  private NominalAttributeEditor owner;

  /**
   * ctor.
   * @param parent Editor frame.
   * @param attributeList List of attributes.
   */
  AttributeTableModel12(final NominalAttributeEditor parent,
      final Attribute[] attributeList) {

    // Table of attributes with one row each; only the name column can be edited.
    owner = parent;
    attributes = attributeList;
    // A null attribute list throws NullPointerException here.
    rowCount = attributes.length;
    columnCount = columnNames.length;
  }

  /**
  *
  * @param attributeList
  *          Changed list of attributes.
  */
  public final void setAttributes(final Attribute[] attributeList) {

    // The new list is taken only while the workspace is modified; otherwise the call changes
    // nothing.
    if (!owner.workspace.isProcessed()) {
      attributes = attributeList;
      rowCount = attributes.length;
      columnCount = columnNames.length;
      // The old selection indices no longer match the new rows, so the selection count is reset to
      // -1.
      owner.attrIndex = -1;
      fireTableDataChanged();
    }
  }

  /**
   * Get number of columns in table.
   * @return Column count .
   */
  public final int getColumnCount() {
    return columnCount;
  }

  /**
   * Get number of rows in table.
   * @return Row count.
   */
  public final int getRowCount() {
    return rowCount;
  }

  /**
   * Get table header name.
   * @param col Column number.
   * @return Name of that column.
   */
  @Override
  public final String getColumnName(final int col) {
    return columnNames[col];
  }

  /**
   * Get row name.
   * @param row
   *          Row number.
   * @param col
   *          Column number.
   * @return Value at given table coordinate.
   */
  public final Object getValueAt(final int row, final int col) {

    // Out-of-range coordinates give null instead of an exception.
    if (row < 0 || row >= rowCount || col < 0 || col >= columnCount) {
      return null;
    }

    if (col == 0) {
      // The index column is simply the row position.
      return new Integer(row);
    } else if (col == 1) {
      return attributes[row].getName();
    } else if (col == 2) {
      return attributes[row].getType();
    }

    return null;
  }

  /**
   * Set attribute name.
   * @param value
   *          New attribute name.
   * @param row
   *          Attribute row.
   * @param col
   *          Column of attribute.
   */
  @Override
  public final void setValueAt(final Object value, final int row,
    final int col) {

    // Whatever the column, the value becomes the attribute name; editing also locks the workspace
    // and turns off sorting.
    attributes[row].setName(value.toString());
    owner.workspace.setVisible(true);
    owner.workspace.setProcessed(false);
  }

  /**
   * Returns the class of an object in a given column.
   * @param col Column number of object.
   * @return A column object.
   */
  @Override
  public final Class getColumnClass(final int col) {
    // Needs at least one row, because getValueAt returns null for row 0 of an empty list.
    return getValueAt(0, col).getClass();
  }

  /**
   * Determine if a table cell is editable.
   * @param row
   *          Row number.
   * @param col
   *          Column number.
   * @return <code>true</code> if indicated cell is editable, or else return
   *         <code>false</code>.
   */
  @Override
  public final boolean isCellEditable(final int row, final int col) {
    if (col == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Clear all linked pointers.
   */
  public final void clear() {
    // After clear, getColumnName and getValueAt fail, so the model must not be shown again.
    columnNames = null;
    attributes = null;
  }
}
