import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The numeric attributes of the Soft-Max and Hyperbolic Tangent tabs with their min, max, range,
 * mean and standard deviation, and a Select tick per row. owner.columnCount is kept equal to the
 * number of ticked rows.
 */
final class ModelStatsTableModel extends AbstractTableModel {
	private String[] columnNames = {"Row", "Index", "Attribute Name", "Type",
							"Min", "Max", "Range", "Mean", "St Dev", "Select"};
	private int rowCount;
	private Attribute[] attributes;
	private ArrayList indices;
	private Boolean[] selected;
	private AbstractResultPanel owner;

	/**
	 * Every row starts selected. Mean and standard deviation are computed for every attribute.
	 */
	ModelStatsTableModel(AbstractResultPanel owner, Attribute[] attributes, ArrayList indices) {
		this.owner = owner;
		setRows(attributes, indices);
	}

	private void setRows(Attribute[] attributes, ArrayList indices) {
		this.attributes = attributes;
		this.indices = indices;
		this.rowCount = indices.size();
		selected = new Boolean[rowCount];
		for (int i = 0; i < rowCount; i++) {
			selected[i] = Boolean.TRUE;
		}
		computeStatistics();
		owner.columnCount = rowCount;
	}

	private void computeStatistics() {
		for (int i = 0; i < attributes.length; i++) {
			attributes[i].computeMean();
			attributes[i].computeVariance();
			attributes[i].computeStdDev();
		}
	}

	/**
	 * Takes new attributes, selects every row again and shows the new count.
	 */
	public final void reloadAttributes(Attribute[] attributes, ArrayList indices) {
		setRows(attributes, indices);
		if (owner.inputField != null) {
			owner.inputField.setText(Integer.toString(owner.columnCount));
		}
		fireTableDataChanged();
	}

	/**
	 * Takes new statistics for the same rows; the selection is kept.
	 */
	public final void setAttributes(Attribute[] attributes, ArrayList indices) {
		this.attributes = attributes;
		this.indices = indices;
		computeStatistics();
		fireTableDataChanged();
	}

	public final int getColumnCount() {
		return columnNames.length;
	}

	public final int getRowCount() {
		return rowCount;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * A row maps through indices: with indices [4, 8], row 1 shows attribute 8.
	 */
	public final Object getValueAt(int row, int column) {
		if (row < 0 || row >= rowCount || column < 0 || column >= columnNames.length) {
			return null;
		}
		int index = ((Integer) indices.get(row)).intValue();
		switch (column) {
			case 0:
				return new Integer(row);
			case 1:
				return new Integer(index);
			case 2:
				return attributes[index].getName();
			case 3:
				return attributes[index].getType();
			case 4:
				return new Double(attributes[index].getMin());
			case 5:
				return new Double(attributes[index].getMax());
			case 6:
				return new Double(attributes[index].getMax() - attributes[index].getMin());
			case 7:
				return new Double(attributes[index].getMean());
			case 8:
				return new Double(attributes[index].getStdDev());
			default:
				return selected[row];
		}
	}

	@Override
	public final Class getColumnClass(int column) {
		switch (column) {
			case 0:
			case 1:
				return Integer.class;
			case 2:
			case 3:
				return String.class;
			case 9:
				return Boolean.class;
			default:
				return Double.class;
		}
	}

	/**
	 * Only Select can be edited.
	 */
	@Override
	public final boolean isCellEditable(int row, int column) {
		return column == 9;
	}

	@Override
	public final void setValueAt(Object value, int row, int column) {
		if (column != 9) {
			return;
		}
		boolean checked = ((Boolean) value).booleanValue();
		if (checked != selected[row].booleanValue()) {
			owner.columnCount += checked ? 1 : -1;
			owner.inputField.setText(Integer.toString(owner.columnCount));
		}
		selected[row] = Boolean.valueOf(checked);
		fireTableCellUpdated(row, column);
	}

	/**
	 * Drops the data; the model is unusable afterwards.
	 */
	public final void releaseResources() {
		columnNames = null;
		attributes = null;
		indices = null;
		selected = null;
	}
}
