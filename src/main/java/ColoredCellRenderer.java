import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *	Based on whether a certain row has been highlighted on screen or not, the table renderer will fill in the row/column intersection.
*/

public final class ColoredCellRenderer extends DefaultTableCellRenderer {
	/** Main frame of the window in which the visualizations will be housed */
	private MainFrame owner;
	
	ColoredCellRenderer(MainFrame mainFrame) {
		owner = mainFrame;
	}
	
	/*
     *	Highlighted rows are drawn pink, all other unselected rows white.
    */
	@Override
	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Component comp = null;
		table.getTableHeader();
		
		if (table == null) {
			return null;
		}
		
		// Returns null when the frame has no table model yet.
		if (owner.attributeTableModel == null) {
			return null;
		}
		
		// Column 3 uses the table's default renderer for that column's class instead of this one.
		if (col == 3) {
			comp = table.getDefaultRenderer(
					owner.attributeTableModel.getColumnClass(3))
				.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, col);
		} else {
			comp = super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, col);
		}
		
		// Selected cells keep their selection colours. Others are converted to model rows, because
		// highlightedRows holds model indices.
		if (!isSelected) {
			int rowIndex = owner.sortableModel.toModelRow(row);
			if (owner.overLimitIndices != null) {
				if (owner.overLimitIndices.contains(new Integer(rowIndex))) {
					comp.setBackground(Color.pink);
				} else {
					comp.setBackground(Color.white);
				}
			} else {
				comp.setBackground(Color.white);
			}
		}
		return comp;
	}
}
