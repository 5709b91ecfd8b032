/*
 * Renders table cells with the default renderer but gives columns 0 and 2 the header's background
 * colour, with magenta text when selected and black otherwise. The constructor ignores its
 * argument.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderColumnRenderer extends DefaultTableCellRenderer {

	HeaderColumnRenderer(NominalAttributeEditor instance) {
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Component c =
				super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);
		JTableHeader header = table.getTableHeader();

		// Other columns keep whatever colours the default renderer chose for them.
		if (column == 0 || column == 2) {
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
