/*
 * Backs the missing-patterns panel's attribute grid. Each row maps through an index list to an
 * attribute and shows its name, type, label count, missing count and percent, plus an editable
 * include flag. The constructor and reload set every flag to true and owner.selectedCount to the
 * row count. refresh keeps existing flags and adds false ones for new rows. setValueAt moves
 * selectedCount and shows it in owner.selectedCountField, and any edit marks owner.workflow
 * visible and unprocessed.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class InstanceFilterModel extends AbstractTableModel {

	private String[] columnNames = { "Row", "Index", "Attribute Name",
			"Type", "#Labels", "Num Missing", "% Missing", "Select" };

	private int rowCount = 0;
	private int columnCount = 0;
	private Attribute[] attributes = null;
	/**
	 * Integer indices into attributes; row i shows attributes[indices.get(i)].
	 */
	private ArrayList indices = null;
	/**
	 * One Boolean per row for the Select column.
	 */
	private Object[] includedFlags = null;

	private MissingPatternsPanel owner;

	InstanceFilterModel(MissingPatternsPanel owner, Attribute[] attributes, ArrayList indices) {
		super();

		this.owner = owner;

		this.attributes = attributes;
		this.indices = indices;
		rowCount = this.indices.size();
		columnCount = columnNames.length;
		includedFlags = new Object[rowCount];

		for (int i = 0; i < rowCount; i++) {
			includedFlags[i] = new Boolean(true);
		}

		// Every row starts included, so the counter equals the row count.
		owner.selectedCount = rowCount;

		for (int i = 0; i < attributes.length; i++) {
			this.attributes[i].computeMissingPercent();
		}

		for (int i = 0; i < attributes.length; i++) {
			this.attributes[i].computeMissingPercent();
		}

	}

	/**
	 * Rebuilds only when owner.workflow is not busy; otherwise the call is ignored. Every flag is
	 * reset to true, discarding the user's choices, and the counter field is updated.
	 */
	public final void reload(Attribute[] attributes, ArrayList indices) {
		if (!owner.workflow.isBusy()) {
			this.attributes = attributes;
			this.indices = indices;
			rowCount = this.indices.size();
			columnCount = columnNames.length;
			includedFlags = new Object[rowCount];
			for (int i = 0; i < rowCount; i++) {
				includedFlags[i] = new Boolean(true);
			}

			for (int i = 0; i < attributes.length; i++) {
				this.attributes[i].computeMissingPercent();
			}

			for (int i = 0; i < attributes.length; i++) {
				this.attributes[i].computeMissingPercent();
			}

			owner.selectedCount = rowCount;
			owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
			fireTableDataChanged();
		}
	}

	/**
	 * Runs whether or not the workflow is busy. The flags only grow and new rows start unselected,
	 * so selectedCount is unchanged; for example, 4 flags and 6 indices leave rows 4 and 5 false.
	 */
	public final void refresh(Attribute[] attributes, ArrayList indices) {
		this.attributes = attributes;
		this.indices = indices;
		rowCount = this.indices.size();
		columnCount = columnNames.length;
		if (includedFlags.length < rowCount) {
			Object[] flags = new Object[rowCount];
			System.arraycopy(includedFlags, 0, flags, 0, includedFlags.length);
			for (int i = includedFlags.length; i < rowCount; i++) {
				flags[i] = new Boolean(false);
			}
			includedFlags = flags;
		}
		for (int i = 0; i < attributes.length; i++) {
			this.attributes[i].computeMissingPercent();
		}

		for (int i = 0; i < attributes.length; i++) {
			this.attributes[i].computeMissingPercent();
		}

		fireTableDataChanged();
	}

	public final int getColumnCount() {
		return columnNames.length;
	}

	public final int getRowCount() {
		// The row count comes from owner.missingIndices, while getValueAt returns null for rows at
		// or past rowCount.
		return owner.missingIndices.size();
	}

	public final String getColumnName(int col) {
		return (columnNames[col]);
	}

	public final Object getValueAt(int row, int col) {
		if ((row < 0) || (row >= rowCount) || (col < 0) || (col >= columnCount)) {
			return null;
		}

		int idx = ((Integer) indices.get(row)).intValue();
		if (col == 0) {
			return new Integer(row);
		} else if (col == 1) {
			return new Integer(idx);
		} else if (col == 2) {
			return attributes[idx].getName();
		} else if (col == 3) {
			return attributes[idx].getType();
		} else if (col == 4) {
			// Only nominal attributes (type compared ignoring case) report a label count; others
			// show 0.
			if (attributes[idx].getType().equalsIgnoreCase("nominal")) {

				return new Integer(attributes[idx].getNumValues());
      }
			return new Integer(0);
		} else if (col == 5) {
			return new Double(attributes[idx].getMissingCount());
		} else if (col == 6) {
			return new Double(attributes[idx].getMissingPercent());
		} else if (col == 7) {
			// Returns the stored Boolean, so getColumnClass yields Boolean and JTable uses a check
			// box.
			return includedFlags[row];
		}

		return null;
	}

	/*
	 * JTable uses this method to determine the default renderer/ editor for each
	 * cell. If we didn't implement this method, then the last column would
	 * contain text ("true"/"false"), rather than a check box.
	 */
	public final Class getColumnClass(int c) {

		// The class is taken from row 0; with no rows it falls back to Object.
		Object value = getValueAt(0, c);
		return (value == null) ? Object.class : value.getClass();

	}

	/*
	 * Only the select column is editable.
	 */
	public final boolean isCellEditable(int row, int col) {

		// Note that the data/cell address is constant,
		// no matter where the cell appears onscreen.
		if (col < 7) {
			return false;
		} else {
			return true;
		}
	}

	public final void setValueAt(Object value, int row, int col) {

		// The counter moves by one on each call, based only on the new value.
		if (col == 7) {
			boolean selected = ((Boolean) value).booleanValue();
			includedFlags[row] = (Boolean) value;

			if (!selected) {
				owner.selectedCount--;
				owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
			} else {
				owner.selectedCount++;
				owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
			}
		}

		owner.workflow.setVisible(true);
		owner.workflow.setProcessed(false);
	}

	public final void release() {
		this.columnNames = null;
		this.attributes = null;
		this.indices = null;
		this.includedFlags = null;
	}

}
