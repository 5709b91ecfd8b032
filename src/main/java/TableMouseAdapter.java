/*
 * Handles mouse presses on a table. The press point is mapped to a view row and column, and that
 * row alone is selected. The row is then converted through rowMapper before it goes, together with
 * the original event, to the owner's onTableClick.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * This adapter selects the table row under the mouse and passes its model row to the box plot view.
 */
final class TableMouseAdapter extends MouseAdapter {
    private JTable table;
    private SortableTableModel rowMapper;
    private BoxPlotView owner;

    TableMouseAdapter(BoxPlotView owner, JTable table, SortableTableModel rowMapper) {
        super();
        this.owner = owner;
        this.table = table;
        this.rowMapper = rowMapper;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        Point point = event.getPoint();
        int row = this.table.rowAtPoint(point);
        int column = this.table.columnAtPoint(point);
        ListSelectionModel selectionModel = this.table.getSelectionModel();
        // A press outside any cell gives -1 for the row or column and is ignored.
        if (column != -1 && row != -1) {
            selectionModel.setSelectionInterval(row, row);
            row = this.rowMapper.toModelRow(row);
            // A -1 result from the conversion is not passed on.
            if (row != -1) {
                this.owner.onTableClick(row, event);
            }

        }
    }

}
