import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

/**
 * Attribute list of the Date Format dialog: index, name, a date-format button and a Select tick.
 * owner.selectedCount moves by one with each tick written.
 */
final class AttributeTableModel4 extends AbstractTableModel implements ActionListener {
	private String[] columnNames = { "Index", "Attribute Name", "Date Format", "Select" };
	private Attribute[] attributes;
	private JButton[] buttons;
	private Boolean[] selected;
	private DateFormatDialog owner;

	/**
	 * Every row starts unticked; each row's button opens the date format chooser for its own row.
	 */
	AttributeTableModel4(DateFormatDialog owner, Attribute[] attributes) {
		this.owner = owner;
		this.attributes = attributes;
		this.buttons = new JButton[attributes.length];
		this.selected = new Boolean[attributes.length];
		for (int row = 0; row < attributes.length; row++) {
			buttons[row] = new JButton("Format");
			buttons[row].setActionCommand(Integer.toString(row));
			buttons[row].addActionListener(this);
			selected[row] = Boolean.FALSE;
		}
	}

	public final int getColumnCount() {
		return columnNames.length;
	}

	public final int getRowCount() {
		return attributes.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}

	public final Object getValueAt(int row, int column) {
		if (column == 0) {
			return Integer.valueOf(row);
		} else if (column == 1) {
			return attributes[row].getName();
		} else if (column == 2) {
			return buttons[row];
		} else {
			return selected[row];
		}
	}

	@Override
	public final Class getColumnClass(int column) {
		if (column == 0) {
			return Integer.class;
		} else if (column == 1) {
			return String.class;
		} else if (column == 2) {
			return JButton.class;
		}
		return Boolean.class;
	}

	/**
	 * A row's Format button: the modal Date Transformation dialog for that row's attribute, whose
	 * OK sets the attribute's date settings and ticks the row.
	 */
	public final void actionPerformed(ActionEvent e) {
		int row = Integer.parseInt(e.getActionCommand());
		new MainDialog(owner.source, owner, attributes[row], row);
	}

	/**
	 * Only the Select column is editable.
	 */
	@Override
	public final boolean isCellEditable(int row, int column) {
		return column == 3;
	}

	/**
	 * Each tick written moves the owner's count up by one, each untick down by one.
	 */
	@Override
	public final void setValueAt(Object value, int row, int column) {
		if (column == 3) {
			selected[row] = (Boolean) value;
			if (selected[row].booleanValue()) {
				owner.selectedCount++;
			} else {
				owner.selectedCount--;
			}
			owner.countField.setText(Integer.toString(owner.selectedCount));
			fireTableCellUpdated(row, column);
		}
	}
}
