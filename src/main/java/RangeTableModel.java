/*
 * Feeds DiscretizePanel's table of attribute ranges: each listed attribute shows its min, max,
 * their difference and an editable interval count, plus a Select flag. The constructor and
 * reloadAttributes rebuild the flags with every row checked and reset the checked count, while
 * refreshAttributes swaps the data but keeps flags and count. Each edit writes through to the
 * owner or the attribute and then marks owner.owner visible and unprocessed, which lets a later
 * reloadAttributes take effect again.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Shows only the attributes listed in selectedIndices: row i displays
 * attributes[selectedIndices.get(i)]. The Select flags live in owner.savedValues, and
 * owner.index counts the checked rows, so the panel reads both directly.
 */
final class RangeTableModel extends AbstractTableModel
{
    //////////////////////fields
    String[] columnNames = {"Row",
                            "Index",
                            "Attribute Name",
                            "Type",
                            "Min",
                            "Max",
                            "Range",
                            "# Intervals",
                            "Select"};
    /**
     * Set from selectedIndices.size(), not attributes.length, because only listed attributes
     * become rows.
     */
    private int rowCount, columnCount;

    Attribute[] attributes;
    /**
     * Holds Integer positions into attributes; each get is cast to Integer.
     */
    ArrayList selectedIndices;

    private DiscretizePanel owner;


    //////////////////////constructor
    RangeTableModel(DiscretizePanel owner, Attribute[] attrArray, ArrayList selectedIndices)
    {
        super();
        this.owner = owner;
        attributes = attrArray;
        this.selectedIndices = selectedIndices;
        rowCount = selectedIndices.size();
        columnCount = columnNames.length;
        // Replaces the owner's flag array with one true per row, so every listed attribute starts
        // selected.
        owner.savedValues = new Object[rowCount];;
        for (int i = 0; i < rowCount; i++) {
            owner.savedValues[i] = new Boolean(true);
        }
        // Missing percentage and labels are computed only for the listed attributes, not for the
        // whole array.
        for (int i = 0; i < this.selectedIndices.size(); i++) {
            int rowIndex = ((Integer)this.selectedIndices.get(i)).intValue();
            this.attributes[rowIndex].computeMissingPercent();
            this.attributes[rowIndex].computeLabels();
        }
        owner.index = rowCount;
    }


    public final void reloadAttributes(Attribute[] list, ArrayList selectedIndices)
    {
        // Ignored once the node has been processed. The spinner is reset from attributes[0], so list
        // must not be empty.
        if (!owner.owner.isProcessed()) {
            this.selectedIndices = selectedIndices;
            attributes = list;
            rowCount = selectedIndices.size();
            columnCount = columnNames.length;
            // Flags are rebuilt with every row checked, and minField shows the reset count.
            owner.savedValues = new Object[rowCount];
            for (int i = 0; i < rowCount; i++) {
                owner.savedValues[i] = new Boolean(true);
            }
            owner.index = rowCount;
            owner.minField.setText(Integer.toString(owner.index));
            // -1 clears the owner's selected row, which may no longer exist.
            owner.selectedRow = -1;
            owner.intervalSpinner.setValue(this.attributes[0].getMaxLabels());
            fireTableDataChanged();
        }
    }


    public final void refreshAttributes(Attribute[] list, ArrayList selectedIndices)
    {
        // Keeps owner.savedValues and owner.index as they are, so the new index list must not
        // have more rows than the selections array.
        this.selectedIndices = selectedIndices;
        attributes = list;
        rowCount = selectedIndices.size();
        columnCount = columnNames.length;
        fireTableDataChanged();
    }


    ////////////////////////table model base methods
    public final int getColumnCount()
    {
        return columnCount;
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
        // Any row or column outside the model gives null.
        if ((i < 0) || (i >= rowCount) || (k < 0) || (k >= columnCount)) return null;

        // Example: with selectedIndices [2, 5], row 1 reads attributes[5], showing 1 in column 0
        // and 5 in column 1.
        int index = ((Integer)this.selectedIndices.get(i)).intValue();

            if (k == 0) {
                return new Integer(i);
            }
            else if (k == 1) {
                return new Integer(index);
            }
            else if (k == 2) {
                return attributes[index].getName();
            }
            else if (k == 3) {
                return attributes[index].getType();
            }
            else if (k == 4) {
                return new Double(attributes[index].getMin());
            }
            else if (k == 5) {
                return new Double(attributes[index].getMax());
            }
            else if (k == 6) {
                // Range is max minus min: min 3 and max 10 give 7.
                return new Double(attributes[index].getMax() - attributes[index].getMin());
            }
            else if (k == 7) {
                return new Integer(attributes[index].getMaxLabels());
            }
            else if (k == 8) {
                // A null flag yields null rather than a Boolean.
                if (owner.savedValues[i] != null) {
                    Boolean marker = (Boolean) owner.savedValues[i];
                    return marker;
                }
                else return null;
            }
        return null;
    }


    @Override
    public final Class getColumnClass(int col)
    {
        // Types are taken from row 0, so this needs at least one row; a null cell there makes it
        // throw.
        return getValueAt(0, col).getClass();
    }


    @Override
    public final boolean isCellEditable(int row, int col)
    {
        // Interval count and Select are the only editable columns.
        if ((col == 7) || (col == 8)) return true;
        return false;
    }


    @Override
    public final void setValueAt(Object value, int row, int col)
    {
        if (col == 8) {
            // value must be a Boolean; the checked count moves by one per call and minField shows
            // it.
            owner.savedValues[row] = (Boolean) value;
            boolean data = ((Boolean) value).booleanValue();
            if (data == false) {
                owner.index--;
                owner.minField.setText(Integer.toString(owner.index));
            }
            else {
                owner.index++;
                owner.minField.setText(Integer.toString(owner.index));
            }
        }
        else if (col == 7) {
            // Column 1 maps the row back to its attribute position, so the new interval count,
            // which must be an Integer, goes to the listed attribute rather than attributes[row].
            int index = ((Integer) getValueAt(row, 1)).intValue();
            attributes[index].setMaxLabels(((Integer) value).intValue());
        }
        // Every call, whatever the column, reopens owner.owner and marks it unprocessed, so the
        // next reloadAttributes is applied.
        owner.owner.setVisible(true);
        owner.owner.setProcessed(false);
    }


    // drops the references held by this model
    final void clearData()
    {
        // After this the model can no longer answer the table: column names and cell lookups would
        // dereference null, while rowCount and columnCount keep their old values.
        columnNames = null;
        attributes = null;
        selectedIndices = null;
    }
}
