/*
 * Table cell renderer that paints the first column with the header's background, like a row
 * header, and leaves the other columns as the default renderer draws them.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderHighlightRenderer2 extends DefaultTableCellRenderer {

    HeaderHighlightRenderer2(MissingValuesPanel2 owner) {
    }

    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        JTableHeader header = table.getTableHeader();

        // First column is drawn with the header background
        if (column == 0) {
            comp.setBackground(header.getBackground());
            // The header background replaces the selection colour, so selected cells in column 0
            // are marked with magenta text instead.
            if (isSelected) {
                comp.setForeground(Color.magenta);
            } else {
                comp.setForeground(Color.black);
            }

        }

        return comp;
    }

}
