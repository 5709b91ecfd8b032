import javax.swing.table.AbstractTableModel;

/**
 * Attribute list of the Split Values dialog: row number, name, the separator of its values and a
 * Select tick. A separator written here becomes the attribute's description, the character class
 * NominalExpander splits on.
 */
final class SeparatorTableModel extends AbstractTableModel {
	private String[] columnNames = { "Row", "Attribute Name", "Separator", "Select" };
	private Attribute[] columns;
	private String[] separators;
	private Boolean[] selected;
	private SplitValuesDialog owner;

	SeparatorTableModel(SplitValuesDialog owner, Attribute[] columns) {
		this.owner = owner;
		this.columns = columns;
		this.separators = new String[columns.length];
		this.selected = new Boolean[columns.length];
		for (int row = 0; row < columns.length; row++) {
			selected[row] = Boolean.FALSE;
		}
	}

	public final int getColumnCount() {
		return columnNames.length;
	}

	public final int getRowCount() {
		return columns.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}

	public final Object getValueAt(int row, int column) {
		if (column == 0) {
			return Integer.valueOf(row + 1);
		} else if (column == 1) {
			return columns[row].getName();
		} else if (column == 2) {
			return separators[row];
		} else {
			return selected[row];
		}
	}

	@Override
	public final Class getColumnClass(int column) {
		if (column == 0) {
			return Integer.class;
		} else if (column == 3) {
			return Boolean.class;
		}
		return String.class;
	}

	/**
	 * The separator and Select columns are editable.
	 */
	@Override
	public final boolean isCellEditable(int row, int column) {
		return column >= 2;
	}

	/**
	 * A changed tick moves owner.selectedCount by one; writing the same tick again changes
	 * nothing.
	 */
	@Override
	public final void setValueAt(Object value, int row, int column) {
		if (column == 2) {
			separators[row] = (String) value;
			columns[row].setDescription(toSeparator(separators[row]));
		} else if (column == 3) {
			Boolean tick = (Boolean) value;
			if (!tick.equals(selected[row])) {
				owner.selectedCount += tick.booleanValue() ? 1 : -1;
				owner.countField.setText(Integer.toString(owner.selectedCount));
			}
			selected[row] = tick;
		}
		fireTableCellUpdated(row, column);
	}

	/**
	 * Maps a separator name of the combo to its character, so "semicolon (;)" gives ";". Typed
	 * text is kept as it is.
	 */
	private static String toSeparator(String name) {
		if (name == null) {
			return null;
		}
		String word = name.trim().split(" ")[0];
		if (word.equals("comma")) {
			return ",";
		} else if (word.equals("tab")) {
			return "\t";
		} else if (word.equals("space")) {
			return " ";
		} else if (word.equals("semicolon")) {
			return ";";
		} else if (word.equals("colon")) {
			return ":";
		}
		return name.trim();
	}
}
