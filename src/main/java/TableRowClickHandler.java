/*
 * On a mouse press in the Pareto panel's table, selects the clicked row and shows the chart for
 * it. A press outside any cell is ignored. The view row goes through sortModel, so the chart
 * matches the underlying data after sorting, and no chart is shown when that conversion gives -1.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

final class TableRowClickHandler extends MouseAdapter {
      private ParetoChartPanel owner;

      TableRowClickHandler(ParetoChartPanel owner) {
        super();
        this.owner = owner;
      }
      @Override
      public void mousePressed(MouseEvent e)   {
        Point p = e.getPoint();
        int rowIndex = owner.attributeTable.rowAtPoint(p);
        int colIndex = owner.attributeTable.columnAtPoint(p);
        ListSelectionModel lsm = owner.attributeTable.getSelectionModel();
        if (colIndex == -1 || rowIndex == -1)  {
          return;
        }
        lsm.setSelectionInterval(rowIndex,rowIndex);
        int targetRow = owner.sortModel.toModelRow(rowIndex);
        if (targetRow != -1)   {
          owner.showChart(targetRow);
        }
      }
    }
