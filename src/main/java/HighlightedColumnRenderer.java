/*
 * Paints column 0 cells like the table header, with magenta text when the row is selected and
 * black otherwise, and leaves other columns in the default look. The owner argument is not stored.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HighlightedColumnRenderer extends DefaultTableCellRenderer {
    
    HighlightedColumnRenderer(TanhScalePanel owner) {
        super();
    }

    @Override // javax.swing.table.DefaultTableCellRenderer, javax.swing.table.TableCellRenderer
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table.getTableHeader();
        // Clearing both colors first matters because one component renders every cell, so column
        // 0's colors would otherwise carry into other columns.
        setBackground(null);
        setForeground(null);
        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
	if (column == 0) {
		renderer.setBackground(header.getBackground());
                if (isSelected) {
                    renderer.setForeground(Color.magenta);
                } else {
                    renderer.setForeground(Color.black);
                }
	}
	return renderer;
    }
    
}
