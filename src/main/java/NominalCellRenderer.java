/*
 * Table cell renderer that gives columns 0 and 2 the header's background, with magenta text when
 * the row is selected and black text otherwise. Other columns keep the default look. The
 * constructor ignores its argument.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class NominalCellRenderer extends DefaultTableCellRenderer {
  NominalCellRenderer(NominalAttributeEditor editor) {
  }
  
  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    JTableHeader header = table.getTableHeader();
    // Only these two columns are restyled; every other column returns the superclass rendering
    // unchanged.
    if ((column == 0) || (column == 2)) {
      renderer.setBackground(header.getBackground());
      if (isSelected) {
        renderer.setForeground(Color.magenta);
      } else {
        renderer.setForeground(Color.black);
      }
    }
    return renderer;
  }
}
