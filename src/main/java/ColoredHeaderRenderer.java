import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A table cell renderer that paints the first column with the header's
 * background, and shows a selected cell of that column in magenta.
 */
final class ColoredHeaderRenderer extends DefaultTableCellRenderer {
    /**
     * The panel argument is not kept.
     */
    ColoredHeaderRenderer(ColumnSelectionPanel panel) {
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        JTableHeader jtableheader = table.getTableHeader();
        // Only column 0 is restyled. All other columns keep the default look.
        if(column == 0) {
            component.setBackground(jtableheader.getBackground());
            if(isSelected) {
                component.setForeground(Color.magenta);
            } else {
                component.setForeground(Color.black);
            }
        }
        return component;
    }
}
