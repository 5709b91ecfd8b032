/*
 * Each press on a cell is turned into a model row through the SortableTableModel's view-to-model
 * mapping, so QuantilePlotPanel gets rows of the wrapped data even while a header sort reorders
 * the view.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Selects the pressed table row and hands its model row to the panel.
 */
final class TableMouseHandler extends MouseAdapter {
   private QuantilePlotPanel owner;
   private JTable table;
   private SortableTableModel model;

   TableMouseHandler(QuantilePlotPanel owner, JTable table, SortableTableModel model) {
      this.owner = owner;
      this.table = table;
      this.model = model;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      Point p = event.getPoint();
      int viewRow = table.rowAtPoint(p);
      int viewColumn = table.columnAtPoint(p);
      // Presses outside the cells do nothing.
      if (viewColumn != -1 && viewRow != -1) {
         ListSelectionModel selectionModel = table.getSelectionModel();
         // Equal start and end replace any earlier selection with this single row.
         selectionModel.setSelectionInterval(viewRow, viewRow);
         // The sorted mapping is rebuilt here if it was reset, so view row 0 may give model row 5
         // under a descending sort.
         int row = model.toModelRow(viewRow);
         if (row != -1) {
            owner.onRowClicked(row, event);
         }
      }
   }
}
