import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

// Renders the first column like a row header and highlights column 8 when it is not selected.

final class HighlightCellRenderer extends DefaultTableCellRenderer {

    HighlightCellRenderer(ScalingPanel2 owner) {
        super();
    }

    /**
     * The superclass call resets both colors for every cell, so the overrides below apply only to
     * the cell being rendered.
     */
    public final Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {

        Component comp = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

        JTableHeader header = table.getTableHeader();

        // Cell renderers for row headers

        if(column == 0) {

            // Set background color for row headers

            comp.setBackground(header.getBackground());

            // Row header cells use the header background. Selected rows are marked by magenta text
            // instead of a background change.
            if(isSelected) {
                comp.setForeground(Color.magenta);
            }
            else {
                comp.setForeground(Color.black);
            }

        }

        // Highlight column 8 as well.

        else if(column == 8) {
            // Only unselected cells are highlighted, so the selection color still shows in column
            // 8.
            if(!isSelected) {
                comp.setBackground(DataUtils.highlightColor);
            }
        }

        else if(!isSelected) {
            comp.setBackground(table.getBackground());
        }

        return comp;

    }

}
