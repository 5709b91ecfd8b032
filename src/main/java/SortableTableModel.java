import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A sorting view over another table model. A click on a header cycles the column through
 * ascending (1), descending (-1) and unsorted (0); the rows of the wrapped model are shown in the
 * resulting order, and the sorted header shows an arrow.
 */
final class SortableTableModel extends AbstractTableModel {

    /** Order for Comparable column classes. */
    private static final Comparator NATURAL_ORDER = new NaturalOrderComparator();

    /** Order for every other column class, by text. */
    private static final Comparator TEXT_ORDER = new StringComparator();

    /** The wrapped model. */
    TableModel model;

    /** The sort keys (IntPair of column and order), the first one sorts first. */
    List sortKeys = new ArrayList();

    /** Model row to view row; null until it is asked for. */
    int[] inverseRows;

    /** View row to model row; null until it is asked for. */
    private RowComparator[] viewRows;

    /** The header the mouse listener and the renderer are installed on. */
    private JTableHeader header;

    private HeaderSortListener headerListener;

    private SortingTableListener modelListener;

    SortableTableModel(TableModel model) {
        this.model = model;
        this.headerListener = new HeaderSortListener(this);
        this.modelListener = new SortingTableListener(this);
        model.addTableModelListener(this.modelListener);
    }

    /**
     * Installs the sort mouse listener and the sort-icon renderer on the header, and removes them
     * from the previous header.
     */
    public final void setTableHeader(JTableHeader tableHeader) {
        if (this.header != null) {
            this.header.removeMouseListener(this.headerListener);
            TableCellRenderer renderer = this.header.getDefaultRenderer();
            if (renderer instanceof IconCellRenderer) {
                this.header.setDefaultRenderer(((IconCellRenderer) renderer).delegate);
            }
        }
        this.header = tableHeader;
        if (this.header != null) {
            this.header.addMouseListener(this.headerListener);
            this.header.setDefaultRenderer(
                new IconCellRenderer(this, this.header.getDefaultRenderer()));
        }
    }

    /** True when at least one column is sorted. */
    public final boolean isSorting() {
        return !this.sortKeys.isEmpty();
    }

    private IntPair getSortKey(int column) {
        for (Iterator it = this.sortKeys.iterator(); it.hasNext();) {
            IntPair key = (IntPair) it.next();
            if (key.first == column) {
                return key;
            }
        }
        return null;
    }

    /** The order of a column: 1 ascending, -1 descending, 0 unsorted. */
    public final int getSortOrder(int column) {
        IntPair key = getSortKey(column);
        return key == null ? 0 : key.second;
    }

    /**
     * Sets the order of a column (1, -1 or 0); a sorted column is added after the columns
     * already sorted.
     */
    public final void setSortOrder(int column, int order) {
        IntPair key = getSortKey(column);
        if (key != null) {
            this.sortKeys.remove(key);
        }
        if (order != 0) {
            this.sortKeys.add(new IntPair(column, order));
        }
        sortingChanged();
    }

    /** Unsorts every column. */
    public final void resetSortingStatus() {
        this.sortKeys.clear();
        sortingChanged();
    }

    private void sortingChanged() {
        resetMapping();
        fireTableDataChanged();
        if (this.header != null) {
            this.header.repaint();
        }
    }

    /** Drops both row mappings; they are rebuilt from the sort keys when next asked for. */
    public final void resetMapping() {
        this.viewRows = null;
        this.inverseRows = null;
    }

    /** The arrow of a sorted column, or null when the column is unsorted. */
    public final Icon getSortIcon(int column, int size) {
        IntPair key = getSortKey(column);
        if (key == null) {
            return null;
        }
        return new SortArrowIcon(key.second == -1, size, this.sortKeys.indexOf(key));
    }

    /** Natural order for Comparable column classes, text order for the others. */
    public final Comparator getComparator(int column) {
        Class type = this.model.getColumnClass(column);
        if (Comparable.class.isAssignableFrom(type)) {
            return NATURAL_ORDER;
        }
        return TEXT_ORDER;
    }

    private RowComparator[] getViewRows() {
        if (this.viewRows == null) {
            int count = this.model.getRowCount();
            this.viewRows = new RowComparator[count];
            for (int row = 0; row < count; row++) {
                this.viewRows[row] = new RowComparator(this, row);
            }
            if (isSorting()) {
                Arrays.sort(this.viewRows);
            }
        }
        return this.viewRows;
    }

    /** The view row to model row mapping. */
    public final int toModelRow(int viewRow) {
        return getViewRows()[viewRow].rowIndex;
    }

    /** The model row to view row mapping. */
    public final int[] getModelToView() {
        if (this.inverseRows == null) {
            RowComparator[] rows = getViewRows();
            this.inverseRows = new int[rows.length];
            for (int row = 0; row < rows.length; row++) {
                this.inverseRows[rows[row].rowIndex] = row;
            }
        }
        return this.inverseRows;
    }

    /** The view row of a model row. */
    public final int getViewIndex(int modelRow) {
        return getModelToView()[modelRow];
    }

    public final int getRowCount() {
        return this.model.getRowCount();
    }

    public final int getColumnCount() {
        return this.model.getColumnCount();
    }

    @Override
    public final String getColumnName(int column) {
        return this.model.getColumnName(column);
    }

    @Override
    public final Class getColumnClass(int column) {
        return this.model.getColumnClass(column);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return this.model.isCellEditable(toModelRow(row), column);
    }

    public final Object getValueAt(int row, int column) {
        return this.model.getValueAt(toModelRow(row), column);
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        this.model.setValueAt(value, toModelRow(row), column);
    }
}
