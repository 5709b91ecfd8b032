/*
 * Draws table cells with the default look, except that column 0 takes the table header's
 * background and shows its text magenta on selected rows and black on the others. The panel passed
 * to the constructor is not used.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public final class HighlightCellRenderer4 extends DefaultTableCellRenderer {
   HighlightCellRenderer4(ColumnFileAddPanel panel) {
   }

   @Override
   public final Component getTableCellRendererComponent(final JTable table,
                                                        final Object value,
                                                        final boolean isSelected,
                                                        final boolean hasFocus,
                                                        final int row, final int col) {
      // DefaultTableCellRenderer returns itself for every cell, so the header colour set on column
      // 0 would carry over to later cells; clearing the background first lets the other columns
      // fall back to the table's colours.
      setBackground(null);
      final Component comp = super.getTableCellRendererComponent(
         table, value, isSelected, hasFocus, row, col);

      // set background of table header cells to background of header.
      final JTableHeader header = table.getTableHeader();
      if (col == 0) {
         comp.setBackground(header.getBackground());

         // Turn font magenta for selected rows.
         if (isSelected) {
            comp.setForeground(Color.magenta);
         }
         else  {
            comp.setForeground(Color.black);
         }
      }
      return comp;
   }
}
