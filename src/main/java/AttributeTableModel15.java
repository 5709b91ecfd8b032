import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that lists only the nominal attributes of the given array, one row each. It keeps
 * each attribute's position in the full array alongside it.
 */
final class AttributeTableModel15 extends AbstractTableModel {
    // class attributes
    private String[] columnNames;
    private int rowCount;
    private int columnCount;
    private Attribute[] attributes;
    private ArrayList visibleAttributes;
    /**
     * Parallel to visibleAttributes: entry i holds the index in attributes of visibleAttributes
     * entry i.
     */
    private ArrayList visibleIndices;
    private ParetoChartPanel frame;
        
    
    // class constructors
    AttributeTableModel15(ParetoChartPanel frame, Attribute[] attributes) {
        super();
        columnNames = new String[] {"Row", "Index", "Name", "Type", "#Labels"};
        rowCount = 0;
        columnCount = 0;
        this.attributes = null;
        this.frame = frame;
        this.attributes = attributes;
        
        visibleAttributes = new ArrayList();
        visibleIndices = new ArrayList();
        
        // Only nominal attributes become rows, so rowCount can be smaller than attributes.length,
        // and it is zero when none are nominal.
        for (int i = 0; i < this.attributes.length; i++) {
            if (this.attributes[i].isNominal()) {
                visibleAttributes.add(this.attributes[i]);
                visibleIndices.add(new Integer(i));
            }// end of if(...)
        }// end of for()
        
        rowCount = visibleAttributes.size();
        columnCount = columnNames.length;
    }// end of AttributeTableModel15(...)
  
    
    public final void setAttributes(Attribute[] attributes) {
        // The new array is ignored unless the manager reports loaded data. Otherwise both lists
        // are rebuilt in step and listeners are told.
        if (!frame.controller.isProcessed()) {
            this.attributes = attributes;
            visibleAttributes = new ArrayList();
            visibleIndices = new ArrayList();
        
            for (int i = 0; i < this.attributes.length; i++) {
                if (this.attributes[i].isNominal()) {
                    visibleAttributes.add(this.attributes[i]);
                    visibleIndices.add(new Integer(i));
                }// end of if(...)
            }// end of for()
        
            rowCount = visibleAttributes.size();
            columnCount = columnNames.length;
            // Fired after rowCount is updated, so tables read the new count when they refresh.
            fireTableDataChanged();
        }// end of if(...)
    }// end of setAttributes()
    
    
    // implementation of AbstractTableModel methods
    public final int getColumnCount() {
        return columnCount;
    }// end of getColumnCount()
    
    
    public final int getRowCount() {
        return rowCount;
    }// end of getRowCount()
    
    
    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }// end of getColumnName()
    
    
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // safety check
        if ((rowIndex < 0) || (rowIndex >= rowCount)) {
            // Rows outside 0..rowCount-1 yield null rather than an exception.
            return null;
        }// end of if(...)
        
        int index = ((Integer)visibleIndices.get(rowIndex)).intValue();
        
        if (columnIndex == 0) {
            // row
            return new Integer(rowIndex);
        }// end of if(...)
        else if (columnIndex == 1) {
            // index
            return new Integer(index);
        }// end of else if(...)
        else if (columnIndex == 2) {
            // name
            return ((Attribute)visibleAttributes.get(rowIndex)).getName();
        }// end of else if(...)
        else if (columnIndex == 3) {
            // type
            return ((Attribute)visibleAttributes.get(rowIndex)).getType();
        }// end of else if(...)
        else if (columnIndex == 4) {
            // number of labels
            return ((Attribute)visibleAttributes.get(rowIndex)).getNumValues();
        }// end of else if(...)

        return null;
    }// end of getValueAt()
    
    
    public final Class getColumnClass(int columnIndex) {
        // The column class comes from the value in row 0, or is Object when no visible row exists.
        Object value = getValueAt(0, columnIndex);
        return (value == null) ? Object.class : value.getClass();
    }// end of getColumnClass()
    
  
    // indicate that cells are not editable
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }// end of isCellEditable()
    
    
    /**
     * After release the model cannot be queried: getValueAt would use the cleared lists.
     */
    public final void release() {
        columnNames = null;
        attributes = null;
        visibleAttributes = null;
        visibleIndices = null;
    }// end of release()
    
    
}// end of class AttributeTableModel15
