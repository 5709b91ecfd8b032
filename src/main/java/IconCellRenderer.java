/*
 * Wraps another renderer and adds the column's sort icon from the sortable model to each cell it
 * renders.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *	Wraps a renderer and adds the sort icon of the column.
 *
 */

final class IconCellRenderer implements TableCellRenderer {
	 TableCellRenderer delegate;
	
    private SortableTableModel model;

    public IconCellRenderer(SortableTableModel model, TableCellRenderer delegate) {
        this.model = model;
        this.delegate = delegate;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component comp = delegate.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // Components that are not labels are returned unchanged, without an icon.
        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            label.setHorizontalTextPosition(JLabel.LEFT);
            // The view index is converted because columns can be reordered; the icon is sized to
            // the label's font, with the text placed to its left.
            int modelColumn = table.convertColumnIndexToModel(column);
            label.setIcon(model.getSortIcon(modelColumn, label.getFont().getSize()));
        }
        return comp;
    }
}
