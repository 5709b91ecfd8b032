/*
 * Renders cells as the default renderer does, except that column 0 takes the table header's
 * background and draws magenta text for a selected row and black text otherwise.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A renderer that supports selected rows in <code>
 * LagDataPanel</code>.
 */
final class MarkedCellRenderer extends DefaultTableCellRenderer {

    /** Constructor. */
    MarkedCellRenderer(LagDataPanel owner) {}

    @Override
    public final Component getTableCellRendererComponent
    (JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column) {

        Component cell = super.getTableCellRendererComponent
            (table, value, isSelected, hasFocus, row, column);

        JTableHeader header = table.getTableHeader();

        // Columns other than 0 keep the colours the default renderer chose.
        if (column == 0) {
            cell.setBackground(header.getBackground());

            if (isSelected)
                cell.setForeground(Color.magenta);
            else
                cell.setForeground(Color.black);
        }
        return cell;
    }
}
