/*
 * Serves one table row per attribute with its quartile statistics and an editable Select checkbox,
 * and keeps the owning DataTablePanel's selectedCount, unselectedCount and countField in step with
 * those checkboxes. The constructor and onRowsAdded mark every row selected, but onRowsAdded does
 * so only while the panel's controller is not processed. onRowsRemoved always runs and recounts
 * from the existing flags. Both refresh methods recompute each attribute's statistics before
 * firing a data change, since getValueAt reads the quartiles on demand. Editing a checkbox moves
 * the counts by one and marks the controller visible and not processed.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeStatsTableModel extends AbstractTableModel implements SelectionListener3 {

    /**
     * Positions here must match the column numbers getValueAt dispatches on; position 10, Select,
     * is the only one isCellEditable allows.
     */
    private String[] columnNames = {"Row", "Index", "Attribute Name", "Type", 
                                     "Num Labels", "Q1", "Q3", "Q3-Q1", "Lower Fence", 
                                     "Upper Fence", "Select"};
        
    /**
     * One Boolean per row, returned as the Select column value and counted by onRowsRemoved.
     */
    private Object[] selectedFlags = null;
    
    private int rowCount = 0;
    /**
     * Kept equal to columnNames.length; getValueAt's bounds check uses it.
     */
    private int columnCount = 0;
    private Attribute[] attributes = null;
    
    private DataTablePanel owner;
    
    
    /**
     * attributeList must be non-null, since its length becomes the row count.
     */
    AttributeStatsTableModel(DataTablePanel owner, Attribute[] attributeList) {
        super();
        this.owner = owner;
        this.attributes = attributeList;
        rowCount = attributeList.length;
        columnCount = columnNames.length;
        
        // By default, all attributes are selected.
        selectedFlags = new Object[rowCount];
        for (int i = 0; i < rowCount; i++) {
            selectedFlags[i] = new Boolean(true);
        }
        owner.selectedCount = rowCount;
        owner.unselectedCount = 0;
    }
    
    
    public final void onRowsAdded(Attribute[] additionalAttributes) {
        
        // When the controller reports processed, the new attributes are ignored and the table
        // keeps its old rows.
        if (owner.controller.isProcessed()) {
            return;
        }
        
        this.attributes = additionalAttributes;
        rowCount = additionalAttributes.length;
        columnCount = columnNames.length;
        
        selectedFlags = new Object[rowCount];
        for (int i = 0; i < rowCount; i++) {
            selectedFlags[i] = new Boolean(true);
        }
        
        // Statistics are recomputed before the table is refreshed so the quartile columns show
        // values for the new attributes.
        for (int i = 0; i < this.attributes.length; i++) {
            this.attributes[i].computeMissingPercent();
            this.attributes[i].computePercents();
            this.attributes[i].computeEntropyNominal();
            this.attributes[i].computeEntropyNumeric();
            this.attributes[i].computeLowerQuartile();
            this.attributes[i].computeUpperQuartile();
        }
        owner.selectedCount = rowCount;
        owner.unselectedCount = 0;
        
        owner.countField.setText(Integer.toString(owner.selectedCount));
        // The owner's current row is reset to -1 along with the counts, as every row was replaced.
        owner.currentRow = -1;
        
        fireTableDataChanged();
    }
    
    /**
     * Unlike onRowsAdded, this runs whatever the project's modified state and leaves selectedFlags
     * untouched; the owner's counts are recomputed from it for the new rowCount.
     */
    public final void onRowsRemoved(Attribute[] newAttributes) {
        this.attributes = newAttributes;
        rowCount = attributes.length;
        columnCount = columnNames.length;
        
        for (int i = 0; i < attributes.length; i++) {
            this.attributes[i].computeMissingPercent();
            this.attributes[i].computePercents();
            this.attributes[i].computeEntropyNominal();
            this.attributes[i].computeEntropyNumeric();
            this.attributes[i].computeLowerQuartile();
            this.attributes[i].computeUpperQuartile();
        }
        
        // Counts only the first rowCount flags: with flags true, true, false, true, true and four
        // rows left, selectedCount becomes 3 and unselectedCount 1.
        owner.selectedCount = 0;
        for (int i = 0; i < rowCount; i++) {
            if (((Boolean) selectedFlags[i]).booleanValue()) {
                owner.selectedCount++;
            }
        }
        owner.unselectedCount = rowCount - owner.selectedCount;
        owner.countField.setText(Integer.toString(owner.selectedCount));
        
        fireTableDataChanged();
    }
    
    public final int getColumnCount() {
        return columnNames.length;
    }
    
    public final int getRowCount() {
        return rowCount;
    }
    
    public final String getColumnName(int column) {
        return columnNames[column];
    }
    
    public final Object getValueAt(int row, int column) {
        if (row < 0 || row >= rowCount || column < 0 || column >= columnCount) {
            return null;
        }
        
        // The interquartile range feeds columns 7 to 9. With Q1 2, Q3 10 and owner.multiplier 1.5
        // it is 8, the lower fence is 2 - 12 = -10 and the upper fence 10 + 12 = 22.
        double iqr = attributes[row].getUpperQuartile()
            - attributes[row].getLowerQuartile();
        
        if (column == 0) {
            return new Integer(row);
        } else if (column == 1) {
            return new Integer(row);     // Using row for index.
        } else if (column == 2) {
            return attributes[row].getName();
        } else if (column == 3) {
            return attributes[row].getType();
        } else if (column == 4) {
            // Num Labels is the value count for nominal attributes and 0 for all others.
            if (attributes[row].isNominal()) {
                return new Integer(attributes[row].getNumValues());
            } else {
                return new Integer(0);
            }
        } else if (column == 5) {
            return new Double(attributes[row].getLowerQuartile());
        } else if (column == 6) {
            return new Double(attributes[row].getUpperQuartile());
        } else if (column == 7) {
            return new Double(iqr);
        } else if (column == 8) {
            return new Double(attributes[row].getLowerQuartile()
                              - (owner.multiplier * iqr));
        } else if (column == 9) {
            return new Double(attributes[row].getUpperQuartile()
                              + (owner.multiplier * iqr));
        } else if (column == 10) {
            return (Boolean) selectedFlags[row];
        } else {
            return null;
        }
    }
    
    /**
     * The class comes from row 0's value, so Select reports Boolean and a JTable shows it as a
     * checkbox.
     */
    public final Class getColumnClass(int column) {
        return getValueAt(0, column).getClass();
    }
    
    public final boolean isCellEditable(int row, int column) {
        if (column < 10) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Counts move by one per call without checking the flag's previous value, so each call must be
     * a real change of state.
     */
    public final void setValueAt(Object selectedO, int row, int column) {
        
        if (column == 10) {
            boolean selected = ((Boolean) selectedO).booleanValue();
            selectedFlags[row] = (Boolean) selectedO;
            
            if (!selected) {
                owner.selectedCount--;
                owner.unselectedCount++;
                
                owner.countField.setText(Integer.toString(owner.selectedCount));
            } else {
                owner.selectedCount++;
                owner.unselectedCount--;
                
                owner.countField.setText(Integer.toString(owner.selectedCount));
            }
        }
        
        // Runs for any column written, flagging the controller visible and not processed.
        owner.controller.setVisible(true);
        owner.controller.setProcessed(false);
    }
    
}
