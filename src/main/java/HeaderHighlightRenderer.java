/*
 * Cell renderer that makes column 0 look like part of the header: it takes the header's
 * background, with magenta text on selected rows and black on others.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderHighlightRenderer extends DefaultTableCellRenderer {
	HeaderHighlightRenderer(ScalingPanel3 owner){
		
	}
	
	@Override
	public final Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int col){
		
		JTableHeader header = table.getTableHeader();
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, col);
		// All other columns keep the default renderer's colors.
		if (col == 0) {
			component.setBackground(header.getBackground());
			if (isSelected) {
				component.setForeground(Color.magenta);
			} else {
				component.setForeground(Color.black);
			}
		}
		
		return component;
	}
}
