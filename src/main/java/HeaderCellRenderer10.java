/*
 * Paints table header cells with the colors and font of the table's own header and the
 * look-and-feel header border, then returns itself as the shared rendering component.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This class implements simple renderer for headers that uses component look and feel.
 */
final class HeaderCellRenderer10 extends DefaultTableCellRenderer 
{
		
	HeaderCellRenderer10(AbstractBinner binner) 
	{
	}
	
	public final Component getTableCellRendererComponent(
	JTable table,
	Object value,
	boolean selected,
	boolean focusControl,
	int row, int column) 
	{						
		// Styling is copied only when a table and its header exist; otherwise the colors and font
		// from the previous call remain.
		if (table != null) 
		{
			JTableHeader header = table.getTableHeader();
			if (header != null) 
			{
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
			
		setText((value == null) ? "" : value.toString());
			
		Border border = UIManager.getBorder("TableHeader.cellBorder");
		setBorder(border);	
			
		return this;
	}		
}
