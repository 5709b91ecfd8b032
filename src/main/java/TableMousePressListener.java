import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Shows the attribute of the table row pressed with the mouse.
 */

final class TableMousePressListener extends MouseAdapter {
    
    /**
     * Owner object.
     */
    
    private DiscretizePanel owner;
    
    /**
     * Constructs the mouse click listener.
     * @param owner the owner panel
     */
    
    TableMousePressListener(DiscretizePanel owner) {
        this.owner = owner;
    }
    
    /**
     * Displays related attribute information upon mouse press.
     * @param ev event of mouse press
     */
    
    @Override
    public final void mousePressed(MouseEvent ev) {
        Point point = ev.getPoint();
        // rowAtPoint and columnAtPoint return -1 outside the table cells; selectedRow is stored on
        // the owner even then.
        owner.selectedRow = owner.table.rowAtPoint(point);
        int selectedColumn = owner.table.columnAtPoint(point);
        
        // get selection model
        
        ListSelectionModel rowSM = owner.table.getSelectionModel();
        
        // show selected row in list
        
        if ((selectedColumn != -1) && (owner.selectedRow != -1)) {
            rowSM.setSelectionInterval(owner.selectedRow,owner.selectedRow);
            
            // convert current view to model index
            
            int index = owner.rowSorter.convertRowIndexToModel(owner.selectedRow);
            if (index != -1)
                owner.showAttribute(index, owner.maxField);
        } // end if
    }
}
