import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * On mouse press, selects the clicked view row and previews the cell under the pointer, using the
 * model row rather than the view row.
 */
final class TableRowSelectionHandler extends MouseAdapter {

    private AttributeReducer tablePanel;

    TableRowSelectionHandler(AttributeReducer tablePanel) {
        super();
        this.tablePanel = tablePanel;
    }

    @Override
    public final void mousePressed(MouseEvent evt) {
        Point p = evt.getPoint();

        tablePanel.selectedRow = tablePanel.table.rowAtPoint(p);

        int selectedCol = tablePanel.table.columnAtPoint(p);

        ListSelectionModel selectionModel = tablePanel.table.getSelectionModel();

        // rowAtPoint and columnAtPoint return -1 outside any cell. selectedRow is already stored
        // before this check, so it can be left at -1.
        if (selectedCol == -1 || tablePanel.selectedRow == -1) {
            return;
        }

        // Select the clicked row.
        selectionModel.setSelectionInterval(tablePanel.selectedRow,
                tablePanel.selectedRow);

        // Find the row of data in the table model. This will be different than
        // the selected row if the table was sorted.
        final int selectedDataRow = tablePanel.tableWrapper.toModelRow(tablePanel.selectedRow);

        // toModelRow can return -1; no preview is shown then.
        if (selectedDataRow != -1) {
            tablePanel.showPreview(selectedDataRow, selectedCol,
                    tablePanel.attributeNameField);
        }
    }
}
