/*
 * Shows a Swing table of the attributes picked by a list of indices. Each row maps through indices
 * to one attribute and shows its name, type, min, max and range, plus an editable interval count
 * and select flag. Those two values are kept in per-row arrays. The constructor seeds the interval
 * counts from the owner's data max rows, while reloadData seeds them from each attribute's max
 * labels, and reloadData does this only while the owner's owner is not processed. Toggling a
 * select flag moves the owner's index counter and shows it in minField.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class AttributeTableModel9 extends AbstractTableModel {
	
	//field components
	private IntervalSelectionPanel owner;
	private int rowCount;
	private int columnCount;
	
	//attribute details
	Attribute[] attributes;
	ArrayList indices;
	Object[] intervalCounts;
	Object[] selected;
		
	String[] columnNames = {
		"Row", "Index", "Attribute Name", "Type", "Min", "Max", "Range", "# Intervals", "Select"
	};
	
	AttributeTableModel9(IntervalSelectionPanel owner, Attribute[] attributes, ArrayList 
		indices) 
	{
		super();
		
		this.owner = owner;
		this.attributes = attributes;
		this.indices = indices;
		//set row and column count
		this.rowCount = indices.size();
		this.columnCount = this.columnNames.length;
		
		this.intervalCounts = new Object[this.rowCount];
		this.selected = new Object[this.rowCount];
						
		for (int i = 0; i < rowCount; i++) {
			this.intervalCounts[i] = 
				new Integer(this.owner.data.getMaxRows());
			this.selected[i] = new Boolean(true);
		}
		
		// Every row starts selected, so the owner's selected count starts at the row count, and
		// setValueAt then moves it per toggle.
		this.owner.index = this.rowCount;
		fireTableDataChanged();
	}
	
	public final void reloadData(Attribute[] attributes, ArrayList indices) {
		if(!owner.owner.isProcessed()) {
			this.indices = indices;
			this.attributes = attributes;
			//set row and column count
			this.rowCount = indices.size();
			this.columnCount = this.columnNames.length;
			
			this.intervalCounts = new Object[this.rowCount];
			this.selected = new Object[this.rowCount];
							
			for (int i = 0; i < rowCount; i++) {
				this.intervalCounts[i] = new Integer(this.attributes[((Integer) indices.get(i)).intValue()].getMaxLabels());
				this.selected[i] = new Boolean(true);
			}
			
			this.owner.index = this.rowCount;
			// The spinner takes the max labels of attributes[0], whatever indices holds.
			this.owner.maxIntervalsSpinner.setValue(attributes[0].getMaxLabels());
			fireTableDataChanged();
		}
		
	}
	
	/**
	 * Unlike reloadData, this keeps the current interval counts, selections and owner.index.
	 */
	public final void setData(Attribute[] attributes, ArrayList indices) {
		this.indices = indices;
		this.attributes = attributes;
		//set row and column count
		this.rowCount = indices.size();
		this.columnCount = this.columnNames.length;
		
		fireTableDataChanged();
	}
	
	public final int getColumnCount() {
		return this.columnCount;
	}
	
	public final int getRowCount() {
		return this.rowCount;
	}
	
	public final String getColumnName(int col) {
		return this.columnNames[col];
	}
	
	/**
	 * Rows go through indices: with indices [3, 5], row 1 shows attribute 5. Column 6 is max minus
	 * min, so min 2.0 and max 7.5 give 5.5.
	 */
	public final Object getValueAt(int row, int col) {
		
		int index;
		
		//return null if invalid row or column
		if(row < 0 || row >= rowCount || col < 0 || col >= columnCount)
			return null;
		else
			index = ((Integer)indices.get(row)).intValue();
									
		if(col == 0)
			return new Integer(row);
		else if(col == 1)
			return new Integer(index);
		else if(col == 2)
		{
			return this.attributes[index].getName();
		}
		else if(col == 3)
		{
			return this.attributes[index].getType();
		}
		else if(col == 4)
		{
			return new Double(this.attributes[index].getMin());
		}
		else if(col == 5)
		{
			return new Double(this.attributes[index].getMax());
		}
		else if(col == 6)
		{
			return new Double(this.attributes[index].getMax() - 
					this.attributes[index].getMin());
		}
		else if(col == 7)
		{	
			return (Integer) this.intervalCounts[row];
		}
		else if(col == 8)
		{
			return (Boolean) this.selected[row];
		}
				
		return null;
	}
	
	public final Class getColumnClass(int col) {
		// The class is read from row 0, which gives Integer for columns 0, 1 and 7, Double for 4
		// to 6, and Boolean for 8, so JTable draws column 8 as a checkbox.
		return getValueAt(0, col).getClass();
	}
	
	public final boolean isCellEditable(int row, int col)
	{
		switch (col)
		{
			case 7 : return true;
			case 8 : return true;
			default: return false;
		}
	}
	
	public final void setValueAt(Object value, int row, int col)
	{
		if (col == 8)
		{
			this.selected[row] = (Boolean) value;
			boolean checked;
			// Unchecking lowers the count and checking raises it; with 5 rows all selected,
			// unchecking one shows 4.
			if(!(checked=((Boolean)value).booleanValue()))
			{
				this.owner.index--;
				this.owner.minField.setText
					(Integer.toString(this.owner.index));
			}
			else
			{
				this.owner.index++;
				this.owner.minField.setText
					(Integer.toString(this.owner.index));    					
			}
		}
		else if(col==7)
		{			
			this.intervalCounts[row] = (Integer) value;
		}	
		
		// This runs after an edit to any column and marks the owner's owner as not processed.
		owner.owner.setVisible(true);
		owner.owner.setProcessed(false);
	}
	
	/**
	 * Releases the data held by the given table model.
	 * 
	 * @param model The table model to clear
	 */
	static void release(AttributeTableModel9 model) {
		model.columnNames = null;
		model.attributes = null;
		model.indices = null;
		model.intervalCounts = null;
		model.selected = null;
	}
	
}
