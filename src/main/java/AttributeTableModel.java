/*
 * Backs a table listing a chosen subset of attributes, one row per entry in the index list, with
 * read-only statistics columns and two editable ones: a per-row label limit (column 7) and a
 * selection flag (column 8). Rows reach attributes through the index list, so a row number differs
 * from the attribute's position in the array. Selection edits keep the owner's selected count and
 * its text field in step, and any edit marks the owner's controller visible and unprocessed.
 * refreshData rebuilds all per-row state, but only while the controller is unprocessed, whereas
 * setData keeps existing per-row state and appends defaults for new rows.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class AttributeTableModel extends AbstractTableModel {

	/**
	 * getValueAt picks its value by column position 0 to 8, so this order must match those
	 * branches.
	 */
	private String[] columnNames = {"Row","Index","Attribute Name","Type","Num Labels","Num Missing","% Missing","Max Num Labels","Select"};
	private int rowCount, columnCount;
	private ArrayList indices;
	private Attribute[] attributes;
	/**
	 * Per-row arrays indexed by table row, not by attribute index; their length can exceed
	 * rowCount after setData shrinks the list.
	 */
	private Object[] selections, maxLabels;

	private AttributeReducer owner;


	AttributeTableModel(AttributeReducer o, Attribute[] attr, ArrayList list) {

		owner = o;
		indices = list;
		attributes = attr;
		rowCount = indices.size();
		columnCount = columnNames.length;

		// initialize internal structures
		selections = new Object[rowCount];
		maxLabels = new Object[rowCount];
		for (int i = 0; i < rowCount; i++) {
			// Every row starts selected, which is why the owner's count is set to rowCount below.
			selections[i] = new Boolean(true);
			// The constructor uses a fixed default of 50, while refreshData and setData take the
			// owner's spinner value instead.
			maxLabels[i] = new Integer(50);
		}

		// precompute weights
		int index;
		// Weights are computed only for attributes named in the list; an index listed twice is
		// computed twice.
		for (int i = 0; i < list.size(); i++) {
			index = ((Integer)list.get(i)).intValue();
			attributes[index].computeWeights();
		}

		owner.numSelected = rowCount;

		fireTableDataChanged();

	}


	public final void refreshData(Attribute[] attr, ArrayList list) {

		// When the controller is already processed the call does nothing, so the table keeps its
		// current rows and selections.
		if (!owner.controller.isProcessed()) {

			indices = list;
			attributes = attr;
			rowCount = indices.size();
			columnCount = columnNames.length;

			// clear old selection/max labels
			selections = new Object[rowCount];
			maxLabels = new Object[rowCount];
			for (int i = 0; i < rowCount; i++) {
				selections[i] = new Boolean(true);
				maxLabels[i] = owner.maxLabelsSpinner.getValue();
			}

			owner.numSelected = rowCount;
			owner.numSelectedField.setText(Integer.toString(owner.numSelected));
			// -1 leaves the owner with no current row, since the old row numbers no longer refer
			// to the same attributes.
			owner.selectedRow = -1;

			fireTableDataChanged();

		}

	}


	public final void setData(Attribute[] attr, ArrayList list) {

		indices = list;
		attributes = attr;
		rowCount = list.size();
		columnCount = columnNames.length;

		// extend selection/max labels for rows beyond the current arrays
		if (rowCount > selections.length) {
			Object[] newSelections = new Object[rowCount];
			Object[] newMaxLabels = new Object[rowCount];
			System.arraycopy(selections, 0, newSelections, 0, selections.length);
			System.arraycopy(maxLabels, 0, newMaxLabels, 0, maxLabels.length);
			for (int i = selections.length; i < rowCount; i++) {
				newSelections[i] = new Boolean(true);
				newMaxLabels[i] = owner.maxLabelsSpinner.getValue();
				owner.numSelected++;
			}
			selections = newSelections;
			maxLabels = newMaxLabels;
			owner.numSelectedField.setText(Integer.toString(owner.numSelected));
		}

		fireTableDataChanged();

	}
	

	public final int getColumnCount() {

		return columnCount;

	}


	public final int getRowCount() {

		return rowCount;

	}


	public final String getColumnName(int column) {

		return columnNames[column];

	}


	public final Object getValueAt(int row, int col) {

		// Out-of-range cells yield null rather than an exception.
		if (row < 0 || row >= rowCount || col < 0 || col >= columnCount) {
			return null;
		}

		// Translates the table row into the attribute's array position; every attribute column
		// below reads through this index.
		int attributeIndex = ((Integer)indices.get(row)).intValue();

		if (col == 0) {
			return new Integer(row);
		} else if (col == 1) {
			return new Integer(attributeIndex);
		} else if (col == 2) {
			return attributes[attributeIndex].getName();
		} else if (col == 3) {
			return attributes[attributeIndex].getType();
		} else if (col == 4) {
			return new Integer(attributes[attributeIndex].getValues().size());
		} else if (col == 5) {
			return new Double(attributes[attributeIndex].getMissingCount());
		} else if (col == 6) {
			return new Double(attributes[attributeIndex].getMissingPercent());
		} else if (col == 7) {
			return (Integer)maxLabels[row];
		} else if (col == 8) {
			return (Boolean)selections[row];
		} else {
			return null;
		}

	}


	public final Class getColumnClass(int column) {

		// The class comes from the value in row 0, so this relies on the table having at least one
		// row.
		return getValueAt(0, column).getClass();

	}


   	public final boolean isCellEditable(int row, int column) {

		if (column == 7 || column == 8) {
			return true;
		} else {
			return false;
		}

	}


	public final void setValueAt(Object value, int row, int col) {

		if (col == 7) {
			maxLabels[row] = (Integer)value;
		} else if (col == 8) {
			selections[row] = (Boolean)value;
			// The count moves by one on every call whatever the previous value was, so callers
			// such as the select-all listeners write only a value that differs from the current
			// one.
			if (!(Boolean)value) {
				owner.numSelected--;
				owner.numSelectedField.setText(Integer.toString(owner.numSelected));
			} else {
				owner.numSelected++;
				owner.numSelectedField.setText(Integer.toString(owner.numSelected));
			}
		}

		// Any edit, including a label limit in column 7, marks the controller unprocessed, which
		// also lets a later refreshData take effect.
		owner.controller.setVisible(true);
		owner.controller.setProcessed(false);

	}


	public final void clearData() {

		// After this every getter and setter would fail on null arrays, so the model must not be
		// shown or queried again.
		columnNames = null;
		indices = null;
		attributes = null;
		selections = null;
		maxLabels = null;

	}

}
