import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * On mouse press, highlights the clicked row and opens details for the matching model row.
 */
final class RowSelectListener extends MouseAdapter {
    // class attributes
    private MissingValuesPanel3 panel;
    
    // class constructor
    RowSelectListener(MissingValuesPanel3 panel) {
        this.panel = panel;
    }// end of constructor RowSelectListener()
    
    
    // implementation of MousePressed()
    public final void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        
        // where was the click?
        panel.lastRow = panel.attributeTable.rowAtPoint(p);
        int selectedColumn = panel.attributeTable.columnAtPoint(p);
        ListSelectionModel rowSelMod = panel.attributeTable.getSelectionModel();
        
        // was a cell hit?
        if ((selectedColumn < 0) || (panel.lastRow == -1)) {
            // Clicks outside any cell give -1 and are ignored. lastRow still keeps the -1 in
            // that case.
            return;
        }// end of if(...)
        
        // make sure that the row is highlighted
        rowSelMod.setSelectionInterval(panel.lastRow, panel.lastRow);
        
        // map the selected row to the underlying model
        int column = panel.sorter.toModelRow(panel.lastRow);
        
        // The view row is converted through the sorter because sorting can reorder rows. A result
        // of -1 opens nothing.
        if (column != -1) {
            panel.showAttribute(column, panel.previewField);
        }// end of if(...)
    }// end of mousePressed()
    
    
}// end of class RowSelectListener
