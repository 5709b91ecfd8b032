/*
 * Renders table cells to look like column header cells by copying the header's colors and font and
 * drawing the look-and-feel border for header cells.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderCellRenderer9 extends DefaultTableCellRenderer {

	HeaderCellRenderer9(AttributeReducer tablePanel) {
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		// A null value shows empty text; a null table or header leaves the colors and font as they
		// were. The same component is returned for every cell.
		setText((value == null) ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
