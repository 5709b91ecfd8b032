/*
 * Draws every cell like a table header cell, using the header's colors and font when both the
 * table and header exist, the look-and-feel's TableHeader.cellBorder, and an empty string for null
 * values. The superclass renderer is never called, so selection and focus do not change a cell's
 * look; the BalanceWindow argument is ignored.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderCellRenderer7 extends DefaultTableCellRenderer {

	HeaderCellRenderer7(BalanceWindow balancePanel){
		
	}
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                                  boolean hasFocus, int row, int column) {

		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}

		setText((value == null) ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      
		return this;
	}
}
