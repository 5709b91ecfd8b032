/*
 * Renders cells as usual, but gives column 0 the table header's background so that it reads like a
 * row header. Column 0's text turns magenta when selected and black otherwise.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

// Renderer class to make label=case
// background looks like header
public final class HeaderCellRenderer8 extends DefaultTableCellRenderer {
	
	HeaderCellRenderer8(AbstractResultPanel owner) {}
	
	@Override
	public final Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, 
		boolean hasFocus, int row, int col) {
		JTableHeader header=table.getTableHeader();
		Component c=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
		// Other columns keep whatever the default renderer set.
		if (col==0) {
			c.setBackground(header.getBackground());
			if (isSelected) c.setForeground(Color.magenta); else c.setForeground(Color.black);
		}
		return c;
	}
	
} // end class
