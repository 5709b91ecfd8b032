/*
 * Paints the table's first and fifth columns with the table header's background so they read as
 * labels. The first column also shows its selected cells in magenta and the others in black. Every
 * other cell keeps the look given by the default renderer.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class ColumnHighlightRenderer extends DefaultTableCellRenderer {
    
    /**
     * The tab argument is accepted but not stored or used.
     */
    ColumnHighlightRenderer(DeleteCasesTab deleteCasesTab) {
    }// end of constructor ColumnHighlightRenderer(...)
   
    
    public final Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table.getTableHeader();
        
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        if (column == 0) {
            cell.setBackground(header.getBackground());
            
            if (isSelected) {
                cell.setForeground(Color.magenta);
            }// end of if(...)
            else {
                cell.setForeground(Color.black);
            }// end of else
        }// end of if(...)
        
        // Only the background changes here, so the foreground stays as the default renderer set
        // it.
        if (column == 4) {
            cell.setBackground(header.getBackground());
        }// end of if(...)
        
        return cell;
    }// end of getTableCellRendererComponent
    
    
}// end of class ColumnHighlightRenderer
