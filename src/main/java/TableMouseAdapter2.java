import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * On a mouse press in the balance window's attribute table, selects the row under the pointer and
 * stores it with the attribute index read from model column 1. It then shows that attribute's
 * values.
 */
final class TableMouseAdapter2 extends MouseAdapter {

    private BalanceWindow table;

    TableMouseAdapter2(BalanceWindow dialog) {
        this.table = dialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {

        Point point = e.getPoint();
        // selectedRow is stored before the check below, so a press outside every row leaves it at
        // -1.
        table.selectedRow = table.attributeTable.rowAtPoint(point);
        int col = table.attributeTable.columnAtPoint(point);
        ListSelectionModel selectionModel = table.attributeTable.getSelectionModel();

        if (col == -1 || table.selectedRow == -1) {
            return;
        }

        selectionModel.setSelectionInterval(table.selectedRow,
                table.selectedRow);

        // The table is sorted, so the view row is mapped to its model row before reading, e.g.
        // view row 0 may be model row 4.
        int modelRowIndex = table.sortedTableModel.toModelRow(table.selectedRow);
        table.selectedIndex = ((Integer) (table.attributeTableModel.getValueAt(
                modelRowIndex, 1))).intValue();
        if (modelRowIndex != -1) {
            // A press always has a click count of at least 1, so single clicks also show the
            // values.
            if (e.getClickCount() > 0) {
                BalanceWindow.displayAttributeValues(table, modelRowIndex,
                        table.attributeNameField);
            }
        }
    }
}
