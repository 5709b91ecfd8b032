/*
 * Makes ordinary table cells look like header cells. Each call copies the table header's
 * foreground, background and font, shows the value as text and uses the look and feel's header
 * cell border.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderCellRenderer6 extends DefaultTableCellRenderer {
    HeaderCellRenderer6(final AbstractTablePanel abstractTablePanel) {
        super();
    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // With no table or no header, the colours and font from the previous call stay in place.
        if (table != null) {
            final JTableHeader header = table.getTableHeader();
            if (header != null) {
                this.setForeground(header.getForeground());
                this.setBackground(header.getBackground());
                this.setFont(header.getFont());
            }
        }
        // A null value is shown as an empty string.
        this.setText((value == null) ? "" : value.toString());
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // One component instance is returned for every cell, so its text and styling are set again
        // on each call.
        return this;
    }
}
