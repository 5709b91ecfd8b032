import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Draws the row-index column of the Excel sheet view with the header background.
 */
final class HeaderCellRenderer11 extends DefaultTableCellRenderer {

    HeaderCellRenderer11(SheetPanel owner) {
    }

    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        JTableHeader header = table.getTableHeader();

        // First column is drawn with the header background
        if (column == 0) {
            comp.setBackground(header.getBackground());
            if (isSelected) {
                comp.setForeground(Color.magenta);
            } else {
                comp.setForeground(Color.black);
            }
        }

        return comp;
    }
}
