import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

final class HeaderSortListener 
    extends MouseAdapter {
    /**
     *
     * This class provides a listener for sorting table columns. A click cycles
     * the sort order of the clicked column; Shift cycles backwards and
     * Ctrl keeps the sort orders of the other columns.
     *
     */
    private SortableTableModel table;

    HeaderSortListener(SortableTableModel table) {
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        JTableHeader header = (JTableHeader) event.getSource();
        TableColumnModel colModel = header.getColumnModel();
        int index = colModel.getColumnIndexAtX(event.getX());

        // -1 means the click fell past the last column.
        if (index == -1) return;

	int modelIndex = colModel.getColumn(
		    index).getModelIndex();

	if (modelIndex != -1) {
	    // The order is read before any reset, so the clicked column cycles from its previous
	    // order.
	    int order = this.table.getSortOrder(modelIndex);

            if (!event.isControlDown()) {
                //without Ctrl only the clicked column stays sorted
                this.table.resetSortingStatus();
            }

            // The order cycles 0 → 1 → -1 → 0, and Shift reverses it. Adding 4 keeps the sum
            // non-negative before %, since Java's % keeps the sign. For example, 1 + 1 + 4 = 6,
            // and 6 % 3 - 1 = -1.
            order = (order + (event.isShiftDown() ? -1 : 1) + 4) % 3 - 1;

            this.table.setSortOrder(modelIndex, order);//set sort order of a column.
        }
    }
}
