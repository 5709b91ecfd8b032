/*
 * Lists one table row per entry of indices, each row showing the attribute at that stored position
 * together with its name, type, min, max and an editable selection flag. The number of selected
 * rows is mirrored in owner.columnCount and shown in owner.inputField. Every edit marks
 * owner.options visible and unprocessed. refresh does nothing while the options are processed, so
 * new data only resets the table after an edit has cleared that flag. Mean, variance and standard
 * deviation are computed for each attribute whenever data is loaded.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * <code>AttributeTableModel17</code> class represents a table model for viewing the
 * attributes and their properties before and after the split procedures. Every single
 * attribute and its properties are listed in rows of the table with its corresponding
 * type, min and max values in respective columns.
 */

final class AttributeTableModel17 extends AbstractTableModel {
	/**
	 * Seven headers whose positions 0 to 6 match the branches in getValueAt.
	 */
	private String[] columnNames;
	private int rowCount;
	private int columnCount;
	private Attribute[] attributes;
	/**
	 * Integer positions into attributes: row r shows attributes[indices.get(r)], so the table can
	 * list a subset of the attributes in any order.
	 */
	private ArrayList indices;
	/**
	 * One Boolean per row, indexed by row position rather than by attribute index.
	 */
	private Object[] selected;
	private MainWindow owner;
	
	AttributeTableModel17(MainWindow mw, Attribute[] attributes, ArrayList indices) {
		columnNames = new String[] {"Row", "Index", "Attribute Name", "Type", "Min", "Max", "Select"};
		this.owner = mw;
		this.attributes = attributes;
		this.indices = indices;
		this.rowCount = indices.size();
		this.columnCount = columnNames.length;
		
        // Every row starts selected, so owner.columnCount starts equal to the row count.
        selected = new Object[rowCount];
        for (int i = 0; i < rowCount; i++)
        	selected[i] = new Boolean(true);
        
        // Statistics are computed for every attribute in the array, including any that indices
        // does not list.
        for (int i = 0; i < attributes.length; i++) {
        	this.attributes[i].computeMean();
            this.attributes[i].computeVariance();
            this.attributes[i].computeStdDev();
        }        
        
        // Unlike refresh, the constructor neither updates the input field nor fires a table event.
        owner.columnCount = rowCount;
	}
	
	/**
	 * Returns at once when the options are processed. Otherwise it reselects every row, recomputes
	 * statistics and resets the owner's count and field before telling the table that all data
	 * changed.
	 */
	public final void refresh(Attribute[] attributes, ArrayList indices) {
		if (owner.options.isProcessed())
			return;
		
		this.attributes = attributes;
		this.indices = indices;
		this.rowCount = indices.size();
		this.columnCount = columnNames.length;
		
        selected = new Object[rowCount];
        for (int i = 0; i < rowCount; i++)
        	selected[i] = new Boolean(true);
        
        for (int i = 0; i < attributes.length; i++) {
        	this.attributes[i].computeMean();
            this.attributes[i].computeVariance();
            this.attributes[i].computeStdDev();
        }        
        
        owner.columnCount = rowCount;
        owner.inputField.setText(Integer.toString(owner.columnCount));
        fireTableDataChanged();
	}
	
	/**
	 * Swaps the data and recomputes statistics but keeps the current selections and leaves the
	 * owner's count untouched.
	 */
	public final void setData(Attribute[] attributes,ArrayList indices) {
		this.attributes = attributes;
		this.indices = indices;
		this.rowCount = indices.size();
		this.columnCount = columnNames.length;
		
        for (int i = 0; i < attributes.length; i++) {
        	this.attributes[i].computeMean();
            this.attributes[i].computeVariance();
            this.attributes[i].computeStdDev();
        }        
        
        fireTableDataChanged();
	}
	
	public final int getColumnCount() {
		return columnNames.length;
	}
	
	public final int getRowCount() {
		// Reads the live list size rather than the cached rowCount.
		return indices.size();
	}
	
	@Override
	public final String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// Bounds are checked against the counts cached by the constructor, refresh or setData, and
		// any cell outside them yields null.
		if (rowIndex < 0 || rowIndex >= rowCount || columnIndex < 0 || columnIndex >= columnCount)
			return null;
		
		// Example: with indices [4, 7], row 1 maps to attribute 7, so column 0 shows 1 and column
		// 1 shows 7.
		int index = ((Integer)indices.get(rowIndex)).intValue();
        
        if (columnIndex == 0)
        	return new Integer(rowIndex);
        else if (columnIndex == 1)
        	return new Integer(index);	        	
        else if (columnIndex == 2) 
            return attributes[index].getName();
        else if (columnIndex == 3)
        	return attributes[index].getType();
        else if (columnIndex == 4)
        	return new Double(attributes[index].getMin());
        else if (columnIndex == 5)
        	return new Double(attributes[index].getMax());
        else if (columnIndex == 6)
        	return (Boolean)selected[rowIndex];
        else return null;
	}
	
	@Override
	public final Class getColumnClass(int columnIndex) {
		// The class is taken from row 0, so column 6 reports Boolean and a JTable draws it as a
		// check box. With no rows getValueAt returns null and Object.class is used.
		Object value = getValueAt(0,columnIndex);
		return value == null ? Object.class : value.getClass();
    }
	
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the selection column can be edited.
        if (columnIndex == 6)
            return true;
        else return false;
    }
	
	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Each write moves the owner's count by one. For example, five selected rows with two
        // unchecked leave a count of 3.
        if (columnIndex == 6) {
            selected[rowIndex] = (Boolean)value;
            if (!(Boolean)value) {
            	owner.columnCount--;
            	owner.inputField.setText(Integer.toString(owner.columnCount));            	
            }
            else {
            	owner.columnCount++;
            	owner.inputField.setText(Integer.toString(owner.columnCount));
            }
        }
        // Runs for any column and marks the options unprocessed, which lets the next refresh take
        // effect.
        owner.options.setVisible(true);
        owner.options.setProcessed(false);
    }
	
	/**
	 * Drops the references held by the model. After this call the column names are gone as well.
	 */
	public final void clear() {
		columnNames = null;
    	attributes = null;
    	indices = null;
    	selected = null;		
	}
}
