/*
 * Renders table cells with the default look, except that column 0 takes the header's background
 * and shows magenta text when selected and black otherwise, so it reads like a row header.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class ClassCellRenderer extends DefaultTableCellRenderer {

    ClassCellRenderer(SplitConfigPanel panel) {
    }

    public final Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);

        // Other columns keep the colours that the superclass sets on every call, so column 0's
        // colours do not carry over to them.
        JTableHeader header = table.getTableHeader();
        if (column == 0) {
            component.setBackground(header.getBackground());
            if (isSelected) {
                component.setForeground(Color.magenta);
            } else {
                component.setForeground(Color.black);
            }
        }
        return component;
    }
}
