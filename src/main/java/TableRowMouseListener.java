/*
 * On a mouse press over a table cell, selects just that row, maps the view row to a model row
 * through rowIndexes, and reports the model row with the event to the owning histogram window.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** Mouse listener for the left and right table rows. */
final class TableRowMouseListener extends MouseAdapter {
   
   private JTable table;
   private SortableTableModel rowIndexes;
   private HistogramPanel ownerWindow;
   
   TableRowMouseListener(HistogramPanel ownerWindow, JTable table,
      SortableTableModel rowIndexes) {
         super();
         this.ownerWindow = ownerWindow;
         this.table = table;
         this.rowIndexes = rowIndexes;
   }
   
   public final void mousePressed(MouseEvent e) {
      Point point = e.getPoint();
      int row = table.rowAtPoint(point);
      int col = table.columnAtPoint(point);
      ListSelectionModel model = table.getSelectionModel();
      // A press outside any row or column gives -1 and is ignored.
      if ((col == -1) || (row == -1))  return; // Nothing was selected.
      model.setSelectionInterval(row, row);
      // A -1 from the mapping also stops here, so the window receives only mapped model rows.
      int actualIndex = rowIndexes.toModelRow(row);
      if (actualIndex == -1) return;
      ownerWindow.onRowClicked(actualIndex, e); 
   }
}
