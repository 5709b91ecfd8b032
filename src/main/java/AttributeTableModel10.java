/*
 * Read-only table of attribute rows for a KeyRangeSelector, showing row number, index, name and
 * type. setAttributes swaps in a new attribute array only while the selector's owner is not
 * processed. It then empties the selector's selectedIndices and selectedValueSets before telling
 * listeners the data changed. clear drops the column names and attributes.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeTableModel10 extends AbstractTableModel {

    private String[] columnNames = {"Row", "Index", "Attribute Name", "Type"};
    private int rowCount = 0;
    private int columnCount = 0;
    private Attribute[] attributes;
    private KeyRangeSelector owner;

    AttributeTableModel10(KeyRangeSelector owner, Attribute[] attributes) {
        super();
        this.owner = owner;
        this.attributes = attributes;
        rowCount = attributes.length;
        columnCount = columnNames.length;
    }

    public final void setAttributes(Attribute[] attributes) {

        // When the owner is processed, the current rows and selections stay as they are.
        if (owner.owner.isProcessed()) {
            return;
        }

        this.attributes = attributes;
        rowCount = attributes.length;
        columnCount = columnNames.length;

        // Clear the selected indices.
        for (int i = owner.selectedIndices.size() - 1; i >= 0; i--) {
            // Removal runs from the last index down so each remove(i) still names an existing
            // element.
            owner.selectedIndices.remove(i);
        }

        // Clear the selected value sets.
        for (int i = owner.selectedValueSets.size() - 1; i >= 0; i--) {
            owner.selectedValueSets.remove(i);
        }

        fireTableDataChanged();
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final int getRowCount() {
        return rowCount;
    }

    @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    public final Object getValueAt(int row, int column) {
        // Only the row is checked; a column past 3 falls through to null.
        if (row < 0 || row >= rowCount) {
            return null;
        }

        if (column == 0) {
            return new Integer(row);
        } else if (column == 1) {
            return new Integer(row);     // Using row for index.
        } else if (column == 2) {
            return attributes[row].getName();
        } else if (column == 3) {
            return attributes[row].getType();
        } else {
            return null;
        }
    }

    @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
    public final Class getColumnClass(int column) {
        // Reads row 0, so the class reflects the first attribute's values.
        return getValueAt(0, column).getClass();
    }

    @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    public final void clear() {
        columnNames = null;
        attributes = null;
    }

}
