/*
 * On a mouse press inside a table cell, selects only that view row, converts it to a model row
 * through the sort model, and passes that row and the event to the handler's onTableClick.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class TableRowSelectionListener2 extends MouseAdapter
{
  private JTable table;
  
  private SortableTableModel sortModel;
  
  private QuantileChartPanel handler;

  
  TableRowSelectionListener2(
    final QuantileChartPanel handler, final JTable table, final SortableTableModel sortModel)
  {
    this.handler = handler;
    this.table = table;
    this.sortModel = sortModel;
  }
  
  
  @Override
  public final void mousePressed(final MouseEvent evt)
  {
    Point origin = evt.getPoint();
    int row = table.rowAtPoint(origin);
    int col = table.columnAtPoint(origin);
    
    ListSelectionModel lsel = table.getSelectionModel();
    
    if (col != -1 && row != -1)
    {
      lsel.setSelectionInterval(row, row);
      
      // Sorting reorders view rows, so the handler gets the model row; a result of -1 skips the
      // call.
      row = sortModel.toModelRow(row);
      if (row != -1)
        handler.onTableClick(row, evt);
    }
  }
}
