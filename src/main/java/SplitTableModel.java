/*
 * Read-only table model of missing-value counts, one row per split attribute. Counts are not
 * cached. Each getValueAt call fetches the per-row counts, the cumulative counts and the
 * processed-case total from the parent's HandleMissingValuesFrame, and derives the cell from them.
 * updateSplits also refills the parent's attribute combo, but only while the parent's project is
 * visible. setSplits swaps the attributes and fires the table event without touching the combo.
 */
import javax.swing.table.AbstractTableModel;

final class SplitTableModel
    extends AbstractTableModel {
  private String[] columnNames = { "Row", "Num Missing Values", "Num Cases",
      "% Cases", "     ", "Num Missing Values", "Num Cases", "% Cases"};
  private int rowCount = 0;
  private int columnCount = 0;
  private long totalCases = 0L;
  private Attribute[] splits = null;
  private long[] missingCounts;
  private long[] missingCountsAlt;
  private long missingCount;
  private long missingCountAlt;
  private DeleteCasesTab parent;

  SplitTableModel(DeleteCasesTab parent, Attribute[] splits) {
    super();
    this.parent = parent;
    this.splits = splits;
    rowCount = this.splits.length;
    columnCount = columnNames.length;
    fireTableDataChanged();
  }

  public final void updateSplits(Attribute[] splits) {
    // When the project is hidden the call does nothing, leaving the old attributes and combo items
    // in place.
    boolean proceed = parent.project.isVisible();
    if (proceed) {
      this.splits = splits;
      rowCount = this.splits.length;
      columnCount = columnNames.length;
      Object[] values = new Object[this.splits.length];
      int i = 0;
      while (i < this.splits.length) {
        // Combo entries read as index, name and type, for example 2 --- age --- numeric.
        values[i] = i + " --- " + this.splits[i].getName() + " --- " +
            this.splits[i].getType();
        i++;
      }
      parent.attributeCombo.removeAllItems();
      for (i = 0; i < values.length; i++) {
        parent.attributeCombo.addItem(values[i]);
      }
      fireTableDataChanged();
    }
  }

  public final void setSplits(Attribute[] splits) {
    this.splits = splits;
    rowCount = this.splits.length;
    columnCount = columnNames.length;
    fireTableDataChanged();
  }

  public final int getColumnCount() {
    return columnCount;
  }

  public final int getRowCount() {
    return rowCount;
  }

  public final String getColumnName(int col) {
    return columnNames[col];
  }

  public final Object getValueAt(int row, int column) {
    if (row < 0 || row >= rowCount ||
        column < 0 || column >= columnCount) {
      return null;
    }
    // With no parent frame every cell is null, which also makes getColumnClass return null.
    if ( (HandleMissingValuesFrame) parent.parentComponent == null) {
      return null;
    }

    missingCounts = ( (HandleMissingValuesFrame) parent.parentComponent).
        getCaseCounts();
    // A missing count array makes that row's count zero instead of failing.
    if (missingCounts == null) {
      missingCount = 0L;
    }
    else {
      missingCount = missingCounts[row];
    }
    missingCountsAlt = ( (HandleMissingValuesFrame) parent.parentComponent).
        getCumulativeCounts();
    if (missingCountsAlt == null) {
      missingCountAlt = 0L;
    }
    else {
      missingCountAlt = missingCountsAlt[row];
    }
    totalCases = ( (HandleMissingValuesFrame) parent.parentComponent).
        getCasesProcessed();

    if (column == 0) {
      return new Integer(row);
    }
    if (column == 1) {
      return new Integer(row + 1);
    }
    if (column == 2) {
      return new Long(missingCount);
    }
    if (column == 3) {
      // With no processed cases this returns integer 0 rather than dividing; otherwise 5 missing
      // of 200 cases gives 2.5.
      if (totalCases == 0L) {
        return new Integer(0);
      }
      else {
        return new Double(missingCount / (double) totalCases * 100.0);
      }
    }
    if (column == 4) {
      return new String("   ");
    }
    if (column == 5) {
      // With four rows, rows 0 to 2 read 1 or more, 2 or more and 3 or more, and the last row
      // reads 4.
      if (row < rowCount - 1) {
        return new String( (row + 1) + " or more");
      }
      else {
        return Integer.toString(row + 1);
      }
    }
    if (column == 6) {
      return new Long(missingCountAlt);
    }
    if (column == 7) {
      if (totalCases == 0L) {
        return new Integer(0);
      }
      else {
        return new Double(missingCountAlt / (double) totalCases * 100.0);
      }
    }
    return null;
  }

  public final Class getColumnClass(int c) {
    // The column class is taken from row 0, so it is null for an empty table or an absent parent
    // frame.
    if (getValueAt(0, c) == null) {
      return null;
    }
    else {
      return getValueAt(0, c).getClass();
    }
  }

  public final boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Drops the names, the attributes and the fetched count arrays; the row and column counts keep
   * their previous values.
   */
  public final void clear() {
    columnNames = null;
    splits = null;
    missingCounts = null;
    missingCountsAlt = null;
  }
}
