/*
 * Makes any cell look like a header cell by copying the table header's foreground, background and
 * font and using the look and feel's header cell border. The same component is configured and
 * returned for every cell.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders cells with the colors, font and border of the table header.
 */
final class TableHeaderRenderer extends DefaultTableCellRenderer {

    TableHeaderRenderer(NumericConversionPanel panel) {
    }

    TableHeaderRenderer() {
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // When the table or its header is null, the colors and font from the previous cell stay in
        // place.
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }
        // A null value is drawn as empty text rather than the word null.
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
