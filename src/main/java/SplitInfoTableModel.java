/*
 * Read-only table model with one row per edge in a Vector of EdgeRenderer objects, showing the
 * start label, end label and weight. The Vector is kept by reference, so the row count follows
 * later changes to it.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

final class SplitInfoTableModel
    extends AbstractTableModel {
  private String[] columnNames = { "From", "To", "Weight"};
  private Vector rows;
  private EdgeRenderer row;

  SplitInfoTableModel(DependenceTreeFrame parent, Vector rows) {
    this.rows = rows;
  }

  public final int getColumnCount() {
    return columnNames.length;
  }

  public final int getRowCount() {
    return rows.size();
  }

  public final String getColumnName(int column) {
    return columnNames[column];
  }

  public final Object getValueAt(int rowIndex, int columnIndex) {
    if (rowIndex < 0) {
      return null;
    }
    row = (EdgeRenderer) rows.get(rowIndex);

    if (columnIndex == 0) {
      return row.getStart().getText();
    }

    if (columnIndex == 1) {
      return row.getEnd().getText();
    }

    if (columnIndex == 2) {
      return row.getWeight();
    }
    return null;
  }

  /**
   * The column class comes from the value in row 0, so the table must hold at least one edge when
   * asked.
   */
  public final Class getColumnClass(int c) {
    return getValueAt(0, c).getClass();
  }

  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
}
