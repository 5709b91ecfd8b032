/*
 * Renders the first column of a table with the header's background and magenta or black text
 * depending on selection, leaving other columns to the default renderer. The constructor ignores
 * its argument.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HighlightCellRenderer5 extends DefaultTableCellRenderer {

    HighlightCellRenderer5(ScalingPanel owner) {
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		JTableHeader header = table.getTableHeader();

		// The default renderer keeps colours set on it as its unselected colours and returns
		// itself as the component, so clearing them first stops column 0's header colours from
		// carrying over to the next cell drawn.
		setBackground(null);
		setForeground(null);

		Component c =
				super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);

		if (column == 0) {
			c.setBackground(header.getBackground());
			if (isSelected) {
				c.setForeground(Color.magenta);
			}
			else {
				c.setForeground(Color.black);
			}
		}

		return c;
	}
}
