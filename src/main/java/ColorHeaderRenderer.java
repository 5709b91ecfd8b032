/*
 * Renders column 0 of a table with the header's background, with magenta text when the row is
 * selected and black otherwise. Cells in other columns are returned after only the superclass
 * call. The StatisticsFrame argument is ignored.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 *
 * Formats the first column of a table like its header
 *
 */
final class ColorHeaderRenderer extends DefaultTableCellRenderer {

    ColorHeaderRenderer(StatisticsFrame frame){

    }

    // Render the first column with the header background, magenta when selected
    @Override
    public final Component getTableCellRendererComponent(JTable table,
                                                         Object value, boolean isSelected, boolean hasFocus, int row,
                                                         int column) {
        // The superclass call sets text, font and selection colors first; column 0's colors then
        // override them.
        Component panel = super.getTableCellRendererComponent(table,
            value,
            isSelected,
            hasFocus,
            row, column);


        JTableHeader header = table.getTableHeader();

        if ((column == 0) || (column == 0)) {

            panel.setBackground(header.getBackground());
            if (isSelected) {
                panel.setForeground(Color.magenta);
            }
            else {
                panel.setForeground(Color.black);
            }
        }

        return panel;
    }
}
