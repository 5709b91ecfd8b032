import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class RowSelectionMouseAdapter2 extends MouseAdapter {
    private JTable table;

    private SortableTableModel indexMap;

    private RegressionPanel owner;

    RowSelectionMouseAdapter2(RegressionPanel owner, JTable table, SortableTableModel indexMap) {
        super();
        this.owner = owner;
        this.table = table;
        this.indexMap = indexMap;
    }

    public final void mousePressed(MouseEvent ev) {
        // Identify row and column under cursor position
        Point p = ev.getPoint();
        int row = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);

        // If the cursor is not on an active cell row_id and col will be -1
        ListSelectionModel selectionModel = table.getSelectionModel();

        if (col == -1 || row == -1) {
            return;
        }

        // Set one row
        selectionModel.setSelectionInterval(row, row);
        // Get row id
        int id = indexMap.toModelRow(row);
        if (id == -1) {
            return;
        }
        // Show attribute details
        owner.selectAttribute(id, ev);

        return;
    }
}
