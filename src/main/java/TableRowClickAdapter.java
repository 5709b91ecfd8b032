import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 *	Class for listening and responding to user action in the Preview Panel.
*/

public final class TableRowClickAdapter extends MouseAdapter {
	/** The table being listened to */
	private final JTable table;
	
	private DateFormatDialog controller;
	
	public TableRowClickAdapter(DateFormatDialog controller, JTable table) {
		this.controller = controller;
		this.table = table;
	}
	
	/*
     *	Shows the values of the clicked row's attribute in the preview list and clicks a button cell if one was pressed.
    **/
	@Override
	public final void mousePressed(MouseEvent e) {
		Object comp = null;
		int col = table.getColumnModel().getColumnIndexAtX(e.getX());
		// The row comes from a fixed row height, so rows must all be the same height. For example,
		// y 45 with height 16 gives row 2.
		int row = e.getY() / table.getRowHeight();
		
		if (row >= table.getRowCount() || row < 0 || col >= table.getColumnCount()
				|| col < 0) {
			return;
		}
		
		// Requires a row sorter on the table. attributes is indexed by model row, so the view row
		// is converted first.
		int modelRow = table.getRowSorter().convertRowIndexToModel(row);
		
		Attribute attr = controller.attributes[modelRow];
		
		Vector values = attr.getLabelList();
			
		controller.previewList.setListData(values);
			
		// Reads the cell by view row and column, unlike the attribute lookup above.
		comp = table.getValueAt(row, col);
	
		if (comp instanceof JButton) {
			((JButton) comp).doClick();
		}

	}
}
