/*
 * Table model that lists one row per entry of indices, showing an attribute's name, type, min,
 * max, mean and standard deviation together with two editable columns: a function choice and a
 * selection flag. Function choices start at owner.functionNames[0] and every row starts selected.
 * The selected count is kept in owner.columnCount and owner.inputField. Each edit marks
 * owner.options visible and unprocessed, which in turn lets refresh reset the table.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * StatisticsTableModel class represents a table for viewing the attributes and their properties
 * besides the statistics information about their values. Every single attribute and its properties 
 * are listed in rows of the table with its corresponding type, min, max, mean, and standard deviation 
 * values in respective columns, together with the selected function and a selection flag.
 */

final class StatisticsTableModel extends AbstractTableModel {
	/**
	 * Ten headers whose positions 0 to 9 match the branches in getValueAt.
	 */
	private String[] columnNames;
	private int rowCount;
	private int columnCount;
	private Attribute[] attributes;
	private ArrayList indices;
	/**
	 * One Boolean per row, indexed by row position.
	 */
	private Object[] selected;
	/**
	 * Per-row function name, also indexed by row position. Its entries start as the owner's first
	 * function name.
	 */
	private Object[] functions;
	private ScalingPanel2 owner;
	
	StatisticsTableModel(ScalingPanel2 sp, Attribute[] attributes, ArrayList indices) {
		columnNames = new String[] {"Row", "Index", "Attribute Name", "Type", "Min", "Max", 
									"Mean", "St Dev", "Function", "Select"};
		this.owner = sp;
		this.attributes = attributes;
		this.indices = indices;
		this.rowCount = indices.size();
		this.columnCount = columnNames.length;
		
        selected = new Object[rowCount];
        functions = new Object[rowCount];
        for (int i = 0; i < rowCount; i++) {
        	selected[i] = new Boolean(true);
        	functions[i] = owner.functionNames[0];
        }
        
        // Statistics are computed for every attribute, listed or not, before mean and standard
        // deviation are read by columns 6 and 7.
        for (int i = 0; i < attributes.length; i++) {
        	this.attributes[i].computeMean();
            this.attributes[i].computeVariance();
            this.attributes[i].computeStdDev();
        }        
        
        // The constructor sets the owner's count but neither its input field nor a table event.
        owner.columnCount = rowCount;
	}
	
	/**
	 * Does nothing once the node is processed. Otherwise selections and functions are
	 * reset, and the owner's count and field are updated before the table is notified.
	 */
	public final void refresh(Attribute[] attributes, ArrayList indices) {
		if (owner.options.isProcessed())
			return;
		
		this.attributes = attributes;
		this.indices = indices;
		this.rowCount = indices.size();
		this.columnCount = columnNames.length;
		
        selected = new Object[rowCount];
        functions = new Object[rowCount];
        for (int i = 0; i < rowCount; i++) {
        	selected[i] = new Boolean(true);
        	functions[i] = owner.functionNames[0];
        }
        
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
	 * Replaces the data and recomputes statistics but keeps the current selections, functions and
	 * owner count.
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
		// Returns the cached count set by the constructor, refresh or setData.
		return columnCount;
	}
	
	public final int getRowCount() {
		return rowCount;
	}
	
	@Override
	public final String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// Indices outside the cached bounds yield null.
		if (rowIndex < 0 || rowIndex >= rowCount || columnIndex < 0 || columnIndex >= columnCount)
			return null;
		
		// Column 0 is answered before indices is read, so it never depends on the list contents.
		if (columnIndex == 0)
        	return new Integer(rowIndex);
			
		// Example: with indices [2, 5], row 1 maps to attribute 5, so column 1 shows 5.
		int index = ((Integer)indices.get(rowIndex)).intValue();
        
        if (columnIndex == 1) 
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
        	return new Double(attributes[index].getMean());
        else if (columnIndex == 7)
        	return new Double(attributes[index].getStdDev());
        else if (columnIndex == 8)
        	return (String)functions[rowIndex];
        else if (columnIndex == 9)
        	return (Boolean)selected[rowIndex];
        else return null;
	}
	
	@Override
	public final Class getColumnClass(int columnIndex) {
		// The column class comes from row 0's value, so column 8 reports String and column 9
		// reports Boolean.
		return getValueAt(0,columnIndex).getClass();
    }
	
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the function column (8) and the selection column (9) can be edited.
        if (columnIndex == 9 || columnIndex == 8)
            return true;
        else return false;
    }
	
	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // A selection write moves the owner's count by one, while a function write only stores the
        // new name.
        if (columnIndex == 9) {
            selected[rowIndex] = (Boolean)value;
            if (!(Boolean)value) {
            	owner.columnCount--;
            	owner.inputField.setText(Integer.toString(owner.columnCount));            	
            } else {
            	owner.columnCount++;
            	owner.inputField.setText(Integer.toString(owner.columnCount));
            }
        } else if (columnIndex == 8) 
        	functions[rowIndex] = (String)(value);

        // Runs for every write, whatever the column.
        owner.options.setVisible(true);
        owner.options.setProcessed(false);
    }
	
	/**
	 * Releases all arrays and the index list.
	 */
	public final void clear() {
		columnNames = null;
    	attributes = null;
    	indices = null;
    	selected = null;
    	functions = null;
	}
}
