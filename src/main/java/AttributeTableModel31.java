/*
 * Table model behind OutlierPanel's attribute grid: each row shows one Attribute's name, type,
 * label count, mean, standard deviation and missing percentage, plus an editable Select flag kept
 * in the selections array. The model writes the selected and unselected totals straight into the
 * owner panel and refreshes its count field whenever a flag changes. onRowsAdded rebuilds rows and
 * flags only while the controller is not processed, whereas onRowsRemoved swaps the attribute
 * array without touching flags or totals. Editing a cell marks the controller visible and
 * unprocessed.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeTableModel31 extends AbstractTableModel implements SelectionListener3
{
    ////////////////////////fields
    private String[] columnNames = {"Row",
                                    "Index",
                                    "Attribute Name",
                                    "Type",
                                    "Num Labels",
                                    "Mean",
                                    "St Dev",
                                    "% Missing",
                                    "Select"};
    /**
     * One Boolean per row, index-aligned with attributes; column 8 reads and writes it.
     */
    private Object[] selections = null;

    private int rowCount = 0;
    private int columnCount = 0;

    private Attribute[] attributes = null;
    private OutlierPanel owner;


    ////////////////////////constructor
    AttributeTableModel31(OutlierPanel owner, Attribute[] attrArray)
    {
        super();
        this.owner = owner;
        attributes = attrArray;
        rowCount = attributes.length;
        columnCount = columnNames.length;
        // Every row starts selected, so the owner's totals begin at rowCount selected and none
        // unselected.
        selections = new Object[rowCount];
        for (int i = 0; i < rowCount; i++) {
            selections[i] = new Boolean(true);
        }
        owner.selectedCount = rowCount;
        owner.unselectedCount = 0;
        for (int i = 0; i < attributes.length; i++) attributes[i].computeMissingPercent();
    }


    ////////////////////////update methods
    public final void onRowsAdded(Attribute[] list)
    {
        // Once the controller reports processed, the new list is ignored and the grid keeps its
        // old rows.
        if (!owner.controller.isProcessed()) {
            attributes = list;
            rowCount = attributes.length;
            columnCount = columnNames.length;
            selections = new Object[rowCount];
            for (int i = 0; i < rowCount; i++) {
                selections[i] = new Boolean(true);
            }

            // All four statistics are recomputed here, while the constructor only computes the
            // missing percentage.
            for (int j = 0; j < attributes.length; j++) {
                attributes[j].computeMissingPercent();
                attributes[j].computePercents();
                attributes[j].computeEntropyNominal();
                attributes[j].computeEntropyNumeric();
            }
            owner.selectedCount = rowCount;
            owner.unselectedCount = 0;
            owner.countField.setText(Integer.toString(owner.selectedCount));
            // -1 clears the owner's current row, since the old index may not exist in the new
            // list.
            owner.currentRow = -1;
            fireTableDataChanged();
        }
    }


    /**
     * Keeps selections and the owner's totals untouched, so flags stay tied to row positions
     * rather than to the attributes that were removed.
     */
    public final void onRowsRemoved(Attribute[] list)
    {
        attributes = list;
        rowCount = attributes.length;
        columnCount = columnNames.length;

        for (int i = 0; i < attributes.length; i++) {
            attributes[i].computeMissingPercent();
            attributes[i].computePercents();
            attributes[i].computeEntropyNominal();
            attributes[i].computeEntropyNumeric();
        }
        fireTableDataChanged();
    }


    ////////////////////////table model base methods
    public final int getColumnCount()
    {
        return columnNames.length;
    }


    public final int getRowCount()
    {
        return rowCount;
    }


    @Override
    public final String getColumnName(int i)
    {
        return columnNames[i];
    }


    public final Object getValueAt(int i, int k)
    {
        // Any out-of-range row or column gives null instead of throwing.
        if ((i < 0) || (i >= rowCount) || (k < 0) || (k > columnCount)) return null;

            else if (k == 0) {
                // Columns 0 and 1 both display the row position.
                return new Integer(i);
            }
            else if (k == 1) {
                return new Integer(i);
            }
            else if (k == 2) {
                return attributes[i].getName();
            }
            else if (k == 3) {
                return attributes[i].getType();
            }
            else if (k == 4) {
                // Only nominal attributes report a label count; any other type shows 0.
                if (attributes[i].getType().equalsIgnoreCase("nominal")) return new Integer(attributes[i].getNumValues());
                   else return new Integer(0);
            }
            else if (k == 5) {
                return attributes[i].getMean();
            }
            else if (k == 6) {
                return attributes[i].getStdDev();
            }
            else if (k == 7) {
                // The percentage is formatted with the owner's number format and parsed back, so
                // the cell holds the rounded figure rather than the raw double.
                return Double.valueOf(owner.numberFormat.format(attributes[i].getMissingPercent()));
            }
            else if (k == 8) {
                return selections[i];
            }

        return null;
    }


    @Override
    public final Class getColumnClass(int col)
    {
        // Column types come from row 0, so the model needs at least one row whenever the table
        // asks; with none, getValueAt returns null and this call throws.
        return getValueAt(0, col).getClass();
    }


    @Override
    public final boolean isCellEditable(int row, int col)
    {
        // Only the Select column, index 8, is editable.
        if (col < 8) return false;
        return true;
    }


    @Override
    public final void setValueAt(Object ob, int i, int k)
    {
        if (k == 8) {
            // The value must be a Boolean or this cast throws ClassCastException.
            boolean data = ((Boolean) ob).booleanValue();
            selections[i] = (Boolean) ob;
            // Each call moves one row between the unselected and selected totals and shows the new
            // selected total in the owner's count field.
            if (data == false) {
                owner.selectedCount--;
                owner.unselectedCount++;
                owner.countField.setText(Integer.toString(owner.selectedCount));
            }
            else {
                owner.selectedCount++;
                owner.unselectedCount--;
                owner.countField.setText(Integer.toString(owner.selectedCount));
            }
        }
        // Runs for every column, so any edit reopens the controller and marks its results stale.
        owner.controller.setVisible(true);
        owner.controller.setProcessed(false);
    }
}
