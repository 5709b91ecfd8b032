import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer that gives the first column of a table the header's background.
 */
final class HeaderColorRenderer extends DefaultTableCellRenderer {
    /**
     * Constructor.  Create a superclass object.
     *
     * @param panel The parent panel.
     */
    HeaderColorRenderer(SortSetupPanel panel) {
        super();
    }

    /**
     * Render the cells of the first column with the header background.
     *
     * @param table      The table object.
     * @param value      The value contained in the cell.
     * @param isSelected True if the cell is selected.
     * @param hasFocus   True if the cell has focus.
     * @param row        The row index.
     * @param column     The column index.
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                         boolean hasFocus, int row, int column) {
        // Only column 0 takes the header background. A selected cell there is shown with magenta
        // text instead of the selection colour. Other columns keep what the superclass call set.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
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
