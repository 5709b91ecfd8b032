/*
 * On a mouse press, selects the single table row under the pointer, maps its view index to a model
 * index through the sortable model, and passes that model row with the event to the panel's
 * selection handler.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class TableRowClickHandler2 extends MouseAdapter
{

    private LinearRegressionPanel owner;

    private JTable table;

    private SortableTableModel indexMapper;

    TableRowClickHandler2(LinearRegressionPanel panel, JTable table, SortableTableModel model)
    {
        owner = panel;
        this.table = table;
        indexMapper = model;
    }

    public final void mousePressed(MouseEvent eve)
    {
        Point p = eve.getPoint();
        int viewRow = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);
        ListSelectionModel selections = table.getSelectionModel();
        // Presses outside any cell change nothing.
        if(col == -1 || viewRow == -1)
        {
            return;
        } else
        {
            // The row is selected before mapping, so it stays selected even when no model row
            // corresponds and the panel is not told.
            selections.setSelectionInterval(viewRow, viewRow);
            int modelRow = indexMapper.toModelRow(viewRow);
            if(modelRow != -1)
            {
                owner.onTableSelected(modelRow, eve);
                return;
            } else
            {
                return;
            }
        }
    }
}
