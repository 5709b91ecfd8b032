import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Controls the format of the table to display values in the column header.
 */
final class HeaderCellRenderer extends DefaultTableCellRenderer {

	/**
	 * The argument is ignored, and the renderer holds no state of its own.
	 */
	HeaderCellRenderer(SoundexPanel panel) { }

	/**
	 * Only column 0 is styled like the header. Other columns keep the colours
	 * DefaultTableCellRenderer picks from the table and the selection state.
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// get cell renderer
		Component c = super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		// get table header
		JTableHeader header = table.getTableHeader();
		// set colors for first cell, which represents the index column
		if (column == 0) {
			// set background color to table header color
			c.setBackground(header.getBackground());
			// when first cell selected, set the color of
			// the value to magenta
			if(isSelected == true) {
				// Magenta marks the selected row in the index column.
				c.setForeground(Color.magenta);
			}
			else { // otherwise, color is black
				c.setForeground(Color.black);
			}
		}
		return c;
	}
}
