/*
 * Renders table cells with the default look, except column 0, which takes the table header's
 * background and a blue foreground, so it reads like row headings; the constructor ignores its
 * panel argument.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Display first column differently on a cell.
 */
public final class FirstColumnRenderer extends DefaultTableCellRenderer {

  FirstColumnRenderer(DatabaseTablePanel databaseTablePanel) {
  }

  @Override
  public final Component
    getTableCellRendererComponent(
      final JTable table,
      final Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int col) {
    JTableHeader header = table.getTableHeader();

    Component result =
      super.getTableCellRendererComponent(
        table,
        value,
        isSelected,
        hasFocus,
        row,
        col);

    // Column 0 overrides the colours set by the superclass call, even for selected cells; the
    // superclass sets colours again on every call, so other columns are left unchanged.
    if (col == 0) {
      result.setBackground(header.getBackground());
      result.setForeground(Color.blue);
    }

    return result;
  }
}
