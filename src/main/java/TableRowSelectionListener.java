/*
 * On a mouse press over the owner's nominal table, stores the pressed row in the owner and selects
 * only that row. It then asks the owner to preview the attribute that row maps to.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Mouse listener for NumericConversionPanel table interface.
 */
final class TableRowSelectionListener extends MouseAdapter {
    private NumericConversionPanel owner;

    TableRowSelectionListener(NumericConversionPanel panel) {
        owner = panel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        Point origin = e.getPoint();

        // The row is stored even when it is -1, so a press below the last row leaves previewRow at
        // -1.
        owner.previewRow = owner.nominalTable.rowAtPoint(origin);
        int column = owner.nominalTable.columnAtPoint(origin);

        ListSelectionModel lsm = owner.nominalTable.getSelectionModel();
        //select the pressed row and preview its attribute
        if (column != -1 && owner.previewRow != -1) {
            lsm.setSelectionInterval(owner.previewRow, owner.previewRow);

            // Converts the view row to a model row; -1 means no attribute, and then no preview is
            // shown.
            int attr_index = owner.nominalTableModel.toModelRow(owner.previewRow);
            if (attr_index != -1) {
                owner.showAttributePreview(attr_index, column, owner.previewField);
            }
        }
    }
}
