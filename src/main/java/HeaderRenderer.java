import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 *	Renders the first column with the header's background, highlighting selected cells.
*/

final class HeaderRenderer extends DefaultTableCellRenderer {
	
	/**
	 * The panel argument is not kept.
	 */
	HeaderRenderer(MissingPatternsPanel missingPatternsPanel) {
	}
	
	/*
     *	Gives the first column the header background and a magenta or black foreground depending on selection.
    */
	@Override
	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean cellHasFocus, int row,
			int column) {
		JTableHeader tableHeader = table.getTableHeader();
		Component comp = super.getTableCellRendererComponent(table, value,
				isSelected, cellHasFocus, row, column);
		// Only column 0 is recoloured. Other columns keep the colours set by the superclass call
		// above. A selected first cell turns magenta on the header background.
		if (column == 0) {
			comp.setBackground(tableHeader.getBackground());
			if (isSelected) {
				comp.setForeground(Color.magenta);
			} else {
				comp.setForeground(Color.black);
			}
		}
		return comp;
	}

}
