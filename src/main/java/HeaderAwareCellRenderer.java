/*
 * Renders cells as the default renderer does, except in column 0, which takes the table header's
 * background and draws magenta text when the row is selected and black otherwise.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A renderer that supports selected rows in <code>
 * AbstractTablePanel</code>.
 */
public final class HeaderAwareCellRenderer extends DefaultTableCellRenderer {

    /** Constructor. */
    HeaderAwareCellRenderer(AbstractTablePanel owner) {}

    /** Renders cells, giving the first column the header's background. */
    @Override
    public final Component getTableCellRendererComponent
    (JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column) {

        JTableHeader header = table.getTableHeader();

        // The default renderer sets up the component first, so the column-0 colours set below
        // replace its background and foreground; other columns keep the default colours.
        Component cell = super.getTableCellRendererComponent
            (table, value, isSelected, hasFocus, row, column);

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
