/*
 * Presents a list of Attribute objects as a four-column Swing table showing row index, name, type
 * and a per-row boolean selection flag. The flags live in a parallel array, and each change to one
 * is mirrored into the owning panel's selectedCount. getSelectedIndices turns the flags back into
 * a list of row positions.
 */
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

final class AttributeTableModel5 extends DefaultTableModel {
    private String[] columnNames = { "Index", "Column Name", "Type", "Select" };
    private int rowCount, columnCount;
    private ArrayList attributes;
    private Object[] selected = null;
    private ColumnFileAddPanel owner;

    /**
     * With null attributes the constructor returns early, so both counts stay 0 and the table
     * shows nothing; otherwise every row starts selected.
     */
    AttributeTableModel5(ColumnFileAddPanel dialog, ArrayList attributes) {
        super();
        owner = dialog;
        if (attributes == null)
            return;
        this.attributes = attributes;
        rowCount = this.attributes.size();
        columnCount = columnNames.length;
        selected = new Object[rowCount];
        for (int i = 0; i < rowCount; i++)
            selected[i] = new Boolean(true);
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Row data is read from the attribute list on each call. Column 0 is just the row position,
     * which getSelectedIndices reuses as the attribute's index.
     */
    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return new Integer(rowIndex);
        } else if (columnIndex == 1) {
            return ((Attribute) attributes.get(rowIndex)).getName();
        } else if (columnIndex == 2) {
            return ((Attribute) attributes.get(rowIndex)).getType();
        } else if (columnIndex == 3) {
            return (Boolean) selected[rowIndex];
        } else {
            return null;
        }
    }

    /**
     * Only column 3 is stored. Setting true adds one to the owner's selectedCount and setting
     * false subtracts one.
     */
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 3) {
            boolean val = ((Boolean) value).booleanValue();
            selected[rowIndex] = (Boolean) value;
            if (!val)
                owner.selectedCount--;
            else
                owner.selectedCount++;
        }
    }

    /**
     * Each column's class is taken from its row 0 value, so column 3 reports Boolean and JTable
     * draws it as a checkbox.
     */
    public final Class getColumnClass(int columnIndex) {
        return (getValueAt(0, columnIndex).getClass());
    }

    /**
     * The type column also reports itself editable, but setValueAt ignores every column except 3.
     */
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 3 || columnIndex == 2)
            return true;
        else
            return false;
    }

    /**
     * Scans the rows in order; for example, flags true, false, true give the Integer list [0, 2].
     */
    public final ArrayList getSelectedIndices() {
        boolean selected = false;
        ArrayList indices = new ArrayList();
        for (int i = 0; i < this.getRowCount(); i++) {
            if (selected = ((Boolean) this.getValueAt(i, 3)).booleanValue())
                indices.add((Integer) this.getValueAt(i, 0));
        }
        return indices;
    }
}
