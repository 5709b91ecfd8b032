import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer for special header cells in table.
 *
 */
final class HeaderCellRenderer3 extends DefaultTableCellRenderer {

  /**
   * ctor.
   *
   * @param statisticsFrame dialog component reference.
   */
  HeaderCellRenderer3(final StatisticsFrame statisticsFrame) {
  }

  /**
   * Fetch cell renderer.
   *
   * @param table
   *          Cell container for renderer.
   * @param contents
   *          Cell contents.
   * @param isSelected
   *          Support for table selection.
   * @param hasFocus
   *          Support for input focus.
   * @param row
   *          Cell's row number.
   * @param col
   *          Cell's column number.
   * @return Cell renderer for rendering cell.
   */
  @Override
  public final Component getTableCellRendererComponent(
      final JTable table, final Object contents,
      final boolean isSelected, final boolean hasFocus,
      final int row, final int col) {

    // inherit defaults
    JTableHeader header = null;

    // Header colours and font are copied so body cells look like headers; with no table or header
    // the defaults are kept.
    if (table != null && (header = table.getTableHeader()) != null) {
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
    }

    // Null contents show as empty text instead of the string "null".
    setText((contents == null) ? "" : contents.toString());
    // The border comes from the look and feel, so it matches the real header cells.
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    // One instance is reused for every cell, so each call must set text, colours and border again.
    return this;
  }
}
