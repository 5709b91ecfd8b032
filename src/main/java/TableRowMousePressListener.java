/*
 * Selects the table row under a mouse press and reports that row to the chart panel's
 * onTableClick. The row is first converted to its index in the unsorted model.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class TableRowMousePressListener extends MouseAdapter {

   private JTable table;
   private SortableTableModel model;
   private StackedBarChartPanel listener;
   
   TableRowMousePressListener(StackedBarChartPanel listener, JTable table, 
      SortableTableModel model) {
      this.listener = listener;
      this.table = table;
      this.model = model;
   }
   
   @Override
   public final void mousePressed(MouseEvent event) {
      Point p = event.getPoint();     // Point in table's coordinates.
      int viewRow = table.rowAtPoint(p);
      int viewColumn = table.columnAtPoint(p);

      ListSelectionModel selectionModel = table.getSelectionModel();
      // rowAtPoint and columnAtPoint return -1 when the press lands outside every cell, such as in
      // the empty space below the last row. Those presses are ignored.
      if (viewColumn != -1 && viewRow != -1) {    
         // Select a row in the table.
         selectionModel.setSelectionInterval(viewRow, viewRow);

         // Get index in unsorted table model.
         int row = model.toModelRow(viewRow);
         if (row != -1) { 
            listener.onTableClick(row, event);
         }
      }
   }

} // End of TableRowMousePressListener class.
