import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders the first column with the header background and shows its
 * selected cells in magenta.
 */
public final class SelectionHeaderRenderer extends DefaultTableCellRenderer { 
   
    /**
     * The AbstractBinner argument is not stored.
     */
    SelectionHeaderRenderer(AbstractBinner binner) {
    }// end of constructor SelectionHeaderRenderer(...)
   
    
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table.getTableHeader();
        
        // The superclass call resets colors for each cell, so columns other than 0 keep the
        // default selection colors.
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        if (column == 0) {
            // Column 0 keeps the header background even when selected. Selection shows only
            // through the magenta text.
            cell.setBackground(header.getBackground());
            
            if (isSelected) {
                cell.setForeground(Color.magenta);
            }// end of if(...)
            else {
                cell.setForeground(Color.black);
            }// end of else
        }// end of if(...)
        
        return cell;
    }// end of getTableCellRendererComponent()
    
    
}// end of class SelectionHeaderRenderer
