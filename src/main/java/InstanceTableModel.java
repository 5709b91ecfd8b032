/*
 * Table model listing attributes in four columns: row number, the index from the owner's
 * filteredIndices, name and type. It shares state with the owning AttributeChartPanel. setRows
 * replaces the rows only while owner.controller is visible, resets owner.pendingCount and selects
 * attribute 0. setValueAt changes pendingCount and makes the controller visible.
 */
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

final class InstanceTableModel
        extends AbstractTableModel {

    private String columnNames[] = {"Row", "Index", "Name", "Type"};
    private int rowCount = 0;
    private int columnCount = 0;
    private ArrayList rows = null;
    private boolean[] selected;
    private AttributeChartPanel owner;

    /**
     * The rows list is kept by reference and its size fixes rowCount; the selected array is first
     * allocated in setRows.
     */
    InstanceTableModel(AttributeChartPanel owner, ArrayList rows) {
        super();
        this.owner = owner;
        this.rows = rows;
        rowCount = this.rows.size();
        columnCount = columnNames.length;
    }

    /**
     * Does nothing unless the node is marked changed. Otherwise it swaps the rows, clears every
     * selection flag and sets the owner's pending count to the new row count. The table is
     * notified last.
     */
    public final void setRows(ArrayList rows) {
        if (!owner.controller.isVisible()) {
            return;
        }
        this.rows = rows;
        rowCount = this.rows.size();
        columnCount = columnNames.length;
        // A fresh array of false flags; e.g. 8 rows give 8 flags and a pendingCount of 8.
        selected = new boolean[rowCount];
        for (int i = 0; i < rowCount; i++) {
            selected[i] = false;
        }
        owner.pendingCount = rowCount;
        // The new row count is stored before attribute 0 is selected and the table notified, so
        // both see the new size.
        owner.selectAttribute(0);
        fireTableDataChanged();
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    public final Object getValueAt(int row, int column) {
        // Rows outside 0 to rowCount - 1 give null.
        if ((row < 0) || (row >= rowCount)) {
            return null;
        }
        if (column == 0) {
            return new Integer(row);
        } else {
            if (column == 1) {
                // The index comes from the owner's filteredIndices at the same row, so that list
                // needs at least rowCount entries.
                return (Integer)owner.filteredIndices.get(row);
            } else if (column == 2) {
                return ((Attribute)rows.get(row)).getName();
            } else if (column == 3) {
                return ((Attribute)rows.get(row)).getType();
            } else {
                return null;
            }
        }
    }

    @Override
    public final Class getColumnClass(int column) {
        // The class is taken from row 0's value, e.g. Integer for columns 0 and 1.
        return getValueAt(0, column).getClass();
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        if (column == 4) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        // Only column 4 is handled: unchecking lowers pendingCount by one and checking raises it.
        if (column == 4) {
            boolean tmp = ((Boolean)value).booleanValue();
            selected[row] = tmp;
            if (!tmp) {
                owner.pendingCount--;
        ((JTextField)null).setText(Integer.toString(owner.pendingCount));
            } else {
                owner.pendingCount++;
        ((JTextField)null).setText(Integer.toString(owner.pendingCount));
            }
        }
        // Runs for every column, and lets the next setRows call proceed.
        owner.controller.setVisible(true);
    }

    public final void release() {
        columnNames = null;
        selected = null;
    }
}
