import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 *
 * This class represents the table model of selected attributes.
 */

final class SelectionTableModel extends AbstractTableModel {
    
    /**
     * Table column names.
     */
    
    private String[] columnNames =
    {"Row", "Index", "Attribute Name", "Type", "Select"};
    
    /**
     * The number of rows (attributes).
     */
    
    private int rowCount;
    
    /**
     * Number of columns.
     */
    
    private int columnCount;
    
    /**
     * The list of attributes.
     */
    
    private Attribute[] attributes;
    
    /**
     * A list of actual row indices.
     */
    
    private ArrayList rowIndices;
    
    /**
     * Attribute selection array.
     */
    
    private Object[] selected = null;
    
    /**
     * Owner panel.
     */
    
    private SoundexPanel owner;
    
    /**
     * Constructs a new selection table model.
     * @param panel the owner panel
     * @param indices list of row indices corresponding to the table rows
     */
    
    SelectionTableModel(SoundexPanel panel, ArrayList indices) {
        super();
        owner = panel;
        
        // With null indices the model has zero rows and columns, and rowIndices and selected stay
        // null.
        if (indices == null) {
            return;
        } // end if
        rowIndices = indices;
        attributes = panel.attributes;
        rowCount = indices.size();
        columnCount = columnNames.length;
        
        // set default selection
        
        selected = new Object[rowCount];
        // Every row starts selected.
        for (int i=0; i < rowCount; i++) {
            selected[i] = new Boolean(true);
        }
    }
    
    /**
     * Sets new attributes and selects all rows again.
     * @param newAttributes the new attributes
     */
    
    public final void setAttributes(Attribute[] newAttributes) {
        // While the selection block is not available the call is ignored. The existing row indices
        // are kept and only the attribute array is swapped.
        if (!owner.owner.isProcessed()) {
            attributes = newAttributes;
            rowCount = rowIndices.size();
            columnCount = columnNames.length;
            selected = new Object[rowCount];
            for (int i=0; i < rowCount; i++) {
                selected[i] = new Boolean(true);
            }
            
            // update field count
            
            owner.selectedCount = selected.length;
            owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
            
            fireTableDataChanged();
        }
    }
    
    /**
     * Returns the column count.
     * @return the column count
     */
    
    public final int getColumnCount() {
        return columnCount;
    }
    
    /**
     * Returns the row count
     * @return the row count
     */
    
    public final int getRowCount() {
        return rowCount;
    }
    
    /**
     * Returns a default name for the column.
     * @param col the column being queried
     * @return a string containing the default name of column
     */
    
    @Override
    public final String getColumnName(int col) {
        return columnNames[col];
    }
    
    /**
     * Returns the value for the cell at columnIndex and rowIndex.
     * @param row the row whose value is to be queried
     * @param col the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    
    public final Object getValueAt(int row, int col) {
        
        // return actual attribute index
        
        int index = ((Integer)rowIndices.get(row)).intValue();
        
        // show data depending on the column
        
        if (col == 0) {
            // Column 0 is the view row and column 1 the attribute index it maps to; with
            // rowIndices [3, 7], row 1 shows 1, 7 and the name and type of attributes[7].
            return new Integer(row);
        } else if (col == 1) {
            return new Integer(index);
        } else if (col == 2) {
            return attributes[index].getName();
        } else if (col == 3) {
            return attributes[index].getType();
        } else if (col == 4) {
            // Columns other than 0 to 4 yield null.
            return (Boolean)selected[row];
        } else
            return null;
    }
    
    /**
     * Sets the selection of a row and updates the selected count.
     * @param value the new value
     * @param row the row whose value is to be changed
     * @param col the column whose value is to be changed
     */
    
    @Override
    public final void setValueAt(Object value, int row, int col) {
        
        // available only for selection column
        
        if (col == 4) {
            // oldv holds the newly written value. The count moves up for true and down for false
            // without comparing with the stored value, so writing the same value twice counts
            // twice.
            boolean oldv = ( (Boolean) value).booleanValue();
            selected[row] = ((Boolean) value);
            
            if (oldv) {
                owner.selectedCount++;
                owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
            } else {
                owner.selectedCount--;
                owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
            } // end if
        } // end if
    }
    
    /**
     * Returns the class of the first cell in the column.
     * @param col the column whose class is to be queried
     * @return the class of the column values
     */
    
    @Override
    public final Class getColumnClass(int col) {
        // The class is taken from row 0, so the model needs at least one row, and only columns 0
        // to 4 have a non-null value.
        return getValueAt(0, col).getClass();
    }
    
    /**
     * Returns true if and only if cell at specified index is editable.
     * @param row the row being queried
     * @param col the column being queried
     * @return true if the cell is editable
     */
    
    @Override
    public final boolean isCellEditable(int row, int col){
        // Only the selection column is editable.
        if (col == 4) return true;
        return false;
    }
    
    /**
     * Returns a list of selected integer indices only.
     * @return a list of integers
     */
    
    public final ArrayList getSelectedIndices() {
        ArrayList list = new ArrayList();
        
        // The result holds attribute indices from column 1, in row order, not view row numbers.
        for (int n=0; n < getRowCount(); n++) {
            boolean selected = ((Boolean)getValueAt(n, 4)).booleanValue();
            if (selected) {
                list.add( (Integer)getValueAt(n, 1) );
            } // end if
        }
        return list;
    }
    
    /**
     * Releases all references to objects.
     */
    
    public final void release() {
        // selected and owner are kept; any later read of names, attributes or rows fails.
        columnNames = null;
        attributes = null;
        rowIndices = null;
    }
}
