import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Controls the format of the table to display a list of attribute names.
 */
final class AttributeCellRenderer extends DefaultTableCellRenderer {
    /**
     * The argument is ignored.
     */
    AttributeCellRenderer (Object dar) {
    }
    @Override
    public final Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground (null);
        Component c = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
        JTableHeader header = table.getTableHeader();     // get table header
        // Column 0 looks like the header. Column 7 is tinted unless selected. Every other column
        // is forced white, so selection shows there only through the foreground.
        if(column == 0) {
            c.setBackground(header.getBackground());       // set header color
            if (isSelected == true) {  
                c.setForeground (Color.magenta);
            }
            else { 
                c.setForeground (Color.black);
            }
        }
        else if (column == 7) {
            // A selected cell keeps the selection background set by the superclass.
            if(isSelected != true) { 
                    c.setBackground (DataUtils.cellColor);
            }
        }
        // make the rest of table same color as background
        else {
            c.setBackground(Color.white);
        }
        return c;
    }
}
