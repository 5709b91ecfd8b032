/*
 * Read-only Swing table model that lists statistics for a subset of attributes. Each table row
 * maps through the indices list to a position in the attributes array, and getValueAt picks the
 * statistic for the requested column from that attribute. setData swaps in a new array and index
 * list and notifies listeners, while clear drops the references the model holds.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class AttributeStatsTableModel2 extends AbstractTableModel {

    /**
     * Twelve headers whose positions must match the branches in getValueAt, where for example
     * column 4 is Min and column 8 is Median.
     */
    String[] columnNames = {
        "Row",
        "Index",
        "Attribute Name",
        "Type",

        "Min",
        "Max",
        "Range",
        "Mean",
        "Median (*)",
        "Std dev",

        "# Missing",
        "% Missing",
    };

    /**
     * Cached from indices.size() whenever data is set, so later changes to the list are not seen
     * until setData is called again.
     */
    private int rowCount;

    private int columnCount;

    Attribute[] attributes;

    ArrayList indices;

    AttributeStatsTableModel2(StatisticsFrame owner, Attribute[] attributes, ArrayList indices) {
        super();
        this.attributes = attributes;
        this.indices = indices;
        this.rowCount = indices.size();
        this.columnCount = columnNames.length;

    }

    public final void setData(Attribute[] attributes, ArrayList indices) {
        this.attributes = attributes;
        this.indices = indices;
        this.rowCount = indices.size();
        this.columnCount = columnNames.length;
        fireTableDataChanged();

    }
    public final int getColumnCount() {
        return columnCount;
    }

    public final int getRowCount()
    {
    return rowCount;
    }

    public final String getColumnName(int column)
    {
    return columnNames[column];
    }

    public final Object getValueAt(int row, int column)
    {
        if (row < 0 ||  row >= rowCount ||
            column < 0 ||  column >= columnCount)
            return null;

        // Row r shows attribute indices.get(r); for example indices [4, 9] make row 1 show
        // attributes[9], with 1 in the Row column and 9 in the Index column.
        int realIndex = ((Integer) indices.get(row)).intValue();

        if (column == 0)
            return new Integer(row);
        else if (column == 1)
            return new Integer(realIndex);
        else if (column == 2)
            return attributes[realIndex].getName();
        else if (column == 3)
            return attributes[realIndex].getType();
        else if (column == 7)
            return new Double(attributes[realIndex].getMean());
        else if (column == 8)
            return new Double(attributes[realIndex].getMedian());
        else if (column == 4)
            return new Double(attributes[realIndex].getMin());
        else if (column == 5)
            return new Double(attributes[realIndex].getMax());
        else if (column == 6)
            return new Double(attributes[realIndex].getRange());
        else if (column == 9)
            return new Double(attributes[realIndex].getStdDev());
        else if (column == 10)
            return new Double(attributes[realIndex].getMissingCount());
        else if (column == 11)
            return new Double(attributes[realIndex].getMissingPercent());
        else
            return null;
    }


    public final Class getColumnClass(int column)
    {
    // The class is taken from the value in row 0, so this needs at least one row and a non-null
    // value in that column.
    Object obj = getValueAt(0, column);
    return obj.getClass();
    }

    public final boolean isCellEditable(int row, int column)
    {
    return false;
    }

    // Releases the data held by the model
    void clear() {
        columnNames = null;
        attributes = null;
        indices = null;
    }
}
