/*
 * Backs a ten-column attribute table in which each table row shows the attribute whose index is
 * stored at that position in rowIndices. Index, name, type, min, max and range are read from the
 * Attribute array. Target min, target max and a select flag are held per table row in parallel
 * arrays, and only those three columns can be edited. Toggling select keeps panel.columnCount and
 * its input field in step, and any edit marks panel.options visible and unprocessed.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model (used in NumericScalePanel)
 */

final class AttributeTableModel30 extends AbstractTableModel {

	/**
	 * The position of each name here is the column number tested in getValueAt, isCellEditable and
	 * setValueAt.
	 */
	private String[] columnNames = {"Row", "Index", "Attribute Name", "Type",
							"Min", "Max", "Range", "Target Min", "Target Max", "Select"};

	private int rowCount;
	private int columnCount;
	private Attribute[] attributes;
	/**
	 * Holds Integer attribute indices, so table row r shows attributes[rowIndices.get(r)].
	 */
	private ArrayList rowIndices;
	/**
	 * These three arrays are indexed by table row, not by attribute index, and have length
	 * rowCount; each row starts as selected with targets 0 and 1.
	 */
	private Object[] selected;
	private Object[] minTargets;
	private Object[] maxTargets;
	private NumericScalePanel panel;

	AttributeTableModel30(NumericScalePanel panel, Attribute[] attributes, ArrayList rowIndices) {
		super();
		this.panel = panel;
		this.attributes = attributes;
		this.rowIndices = rowIndices;
		rowCount = rowIndices.size();
		columnCount = columnNames.length;
		selected = new Object[rowCount];
		minTargets = new Object[rowCount];
		maxTargets = new Object[rowCount];
		for(int i = 0; i < rowCount; i++){
			selected[i] = new Boolean(true);
			minTargets[i] = new Integer(0);
			maxTargets[i] = new Integer(1);
		}
		// Every row starts selected, so the selected-column count equals the row count.
		panel.columnCount = rowCount;
	}

	public void reloadData(Attribute[] attributes, ArrayList rowIndices){
		// The model is rebuilt and the targets reset only while options is unprocessed; otherwise
		// the call changes nothing.
		if(!panel.options.isProcessed()){
			this.attributes = attributes;
			this.rowIndices = rowIndices;
			rowCount = rowIndices.size();
			columnCount = columnNames.length;
			selected = new Object[rowCount];
			minTargets = new Object[rowCount];
			maxTargets = new Object[rowCount];
			for(int i = 0; i < rowCount; i++){
				selected[i] = new Boolean(true);
				minTargets[i] = new Integer(0);
				maxTargets[i] = new Integer(1);
			}
		  panel.columnCount = rowCount;
		  panel.inputField.setText(Integer.toString(panel.columnCount));
			fireTableDataChanged();
		}
	}

	/**
	 * Unlike reloadData, the selected and target arrays and panel.columnCount are left as they
	 * are, so per-row edits are kept.
	 */
	public void setData(Attribute[] attributes, ArrayList rowIndices) {
		this.attributes = attributes;
		this.rowIndices = rowIndices;
		rowCount = rowIndices.size();
		columnCount = columnNames.length;
		fireTableDataChanged();
	}

	/* (non-Javadoc)
		* @see javax.swing.table.TableModel#getColumnCount()
		*/
	public int getColumnCount() {
		return columnCount;
	}

	/* (non-Javadoc)
		* @see javax.swing.table.TableModel#getRowCount()
		*/
	public int getRowCount() {
		return rowCount;
	}

	/* (non-Javadoc)
		* @see javax.swing.table.TableModel#getColumnName(int)
		*/
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// Any cell outside the table gives null instead of an exception.
		if (row < 0 || row >= rowCount ||
			column < 0 || column >= columnCount) {
			return null;
		}
		// Map table cell row to proper (attribute) row
		int ndx = ( (Integer) rowIndices.get(row)).intValue();
		// For example, with rowIndices [3, 7], row 1 gives 1 in column 0, 7 in column 1 and
		// attributes[7].getName() in column 2.
		if (column == 0) {
			return new Integer(row); // Row number (starts from 0)
		}
		if (column == 1) { // index
			return new Integer(ndx);
		}
		if (column == 2) { // name
			return attributes[ndx].getName();
		}
		if (column == 3) { //type
			return attributes[ndx].getType();
		}
		if (column == 4) { // min
			return new Double(attributes[ndx].getMin());
		}
		else if (column == 5) { // Max
			return new Double(attributes[ndx].getMax());
		}
		else if (column == 6) { // Range
			// For example, min 2.5 and max 10 give a range of 7.5.
			return new Double(attributes[ndx].getMax() -
								attributes[ndx].getMin());
		}
		else if (column == 7) { // targetMin
			return (Integer) minTargets[row];
		}
		else if (column == 8) { // targetMax
			return (Integer) maxTargets[row];
		}
		else if(column == 9) { //selected
			return (Boolean) selected[row];
		}
		return null;
	}

	public Class getColumnClass(int col) {
		// The class is taken from the value in row 0, so a Boolean in column 9 lets JTable draw
		// that column as check boxes.
		return getValueAt(0, col).getClass();
	}

	/* (non-Javadoc)
		* @see javax.swing.table.TableModel#isCellEditable(int, int)
		*/
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if ( ( (columnIndex == 9) || (columnIndex == 7) || (columnIndex == 8) )) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setValueAt(Object value, int row, int column) {
		if (column == 9) {
			// Each toggle moves the count by one; unticking one of 5 selected rows leaves 4 in the
			// input field.
			selected[row] = (Boolean) value;
			boolean val = ((Boolean) value).booleanValue();
			if (val == false) {
				panel.columnCount--;
				panel.inputField.setText(Integer.toString(panel.columnCount));
			}
			else {
				panel.columnCount++;
				panel.inputField.setText(Integer.toString(panel.columnCount));
			}
		}
		else if (column == 7) {
			minTargets[row] = (Integer) value;
		}
		else if (column == 8) {
			maxTargets[row] = (Integer) value;
		}
		// Any edit, including a target change, marks options visible and unprocessed.
		panel.options.setVisible(true);
		panel.options.setProcessed(false);
	}

	/**
	 * After clear the model must not be queried again; getColumnName would read the null array.
	 */
	public void clear() {
		columnNames = null;
		attributes = null;
		rowIndices = null;
		selected = null;
		minTargets = null;
		maxTargets = null;
	}
}
