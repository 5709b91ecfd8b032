/*
 * Lists Attribute items for a ChartSelectionPanel as row number, index, name and type, with the
 * Index column read from the owner's selectedIndices list, not from the items. setItems replaces
 * the items only while the owner's controller is visible. It then resets the per-row flags, sets
 * the owner's selectedCount to the row count and shows the chart for row 0 before notifying
 * listeners. clear drops the column names, items and flags.
 */
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

final class ItemTableModel extends AbstractTableModel {

    private String[] columnNames = {"Row", "Index", "Name", "Type"};
    private int rowCount = 0;
    private int columnCount = 0;
    private boolean[] selected;
    /**
     * Raw list; getValueAt casts each element to Attribute, so other element types fail there.
     */
    private ArrayList items;
    private ChartSelectionPanel owner;

    ItemTableModel(ChartSelectionPanel owner, ArrayList items) {
        super();
        this.owner = owner;
        this.items = items;
        rowCount = items.size();
        columnCount = columnNames.length;
    }

    public final void setItems(ArrayList items) {

        // setItems does nothing unless the owner's node is marked changed.
        if (!owner.controller.isVisible()) {
            return;
        }

        this.items = items;
        rowCount = items.size();
        columnCount = columnNames.length;
        selected = new boolean[rowCount];
        for (int i = 0; i < rowCount; i++) {
            selected[i] = false;
        }
        owner.selectedCount = rowCount;
        // The chart for the first row is shown before listeners learn of the new data.
        owner.showChartForRow(0);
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
        // Rows outside 0 to rowCount - 1 return null, and so do columns past 3.
        if (row < 0 || row >= rowCount) {
            return null;
        }

        if (column == 0) {
            return new Integer(row);
        } else if (column == 1) {
            // owner.selectedIndices must hold an Integer at each row index, in row order.
            return (Integer) owner.selectedIndices.get(row);
        } else if (column == 2) {
            return ((Attribute) items.get(row)).getName();
        } else if (column == 3) {
            return ((Attribute) items.get(row)).getType();
        } else {
            return null;
        }
    }

    @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
    public final Class getColumnClass(int column) {
        // Guards the empty case: with no rows getValueAt returns null and the column reports
        // Object.
        Object value = getValueAt(0, column);
        return value == null ? Object.class : value.getClass();
    }

    @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
    public final boolean isCellEditable(int row, int column) {
        if (column == 4) {
            return true;
        }
        return false;
    }

    @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
    public final void setValueAt(Object selectedO, int row, int column) {
        if (column == 4) {
            boolean selected = ((Boolean) selectedO).booleanValue();
            this.selected[row] = selected;

            if (!selected) {
                owner.selectedCount--;
                JTextField countField = null;
                countField.setText(Integer.toString(owner.selectedCount));
            } else {
                owner.selectedCount++;
                JTextField countField = null;
                countField.setText(Integer.toString(owner.selectedCount));
            }
        }

        // Every call marks the node changed, whatever column is written.
        owner.controller.setVisible(true);
    }

    public final void clear() {
        columnNames = null;
        items = null;
        selected = null;
    }

}
