/*
 * Renders table cells so that column 0 looks like a row header: it takes the table header's
 * background, with magenta text when selected and black otherwise. Other columns get a white
 * background. The owner passed to the constructor is not kept.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class NominalHeaderRenderer extends DefaultTableCellRenderer {

	NominalHeaderRenderer(ClassBalancerPanel owner) {
	}

	/**
   * Paints the first column like the table header; other cells get a white background.
   */
	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);

		JTableHeader header = table.getTableHeader();

		if (column == 0) {
			c.setBackground(header.getBackground());
			if (isSelected) {
				c.setForeground(Color.magenta);
			} else {
				c.setForeground(Color.black);
			}

		} else {
			c.setBackground(Color.white);
		}

		return c;
	}

}
