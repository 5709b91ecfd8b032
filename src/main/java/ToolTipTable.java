/*
 * Shows each cell's own text as its tooltip and places the tooltip over the cell. Both overrides
 * find the row and column under the mouse and return null when the point lies outside the table,
 * the cell value is null or its text is empty; for the location, null means Swing's default
 * placement.
 */
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class ToolTipTable extends JTable {

	public ToolTipTable() {

		super();

	}


	public ToolTipTable(TableModel tableModel) {

		super(tableModel);

	}

	
	public final String getToolTipText(MouseEvent event) {

		int row = rowAtPoint(event.getPoint());
		int col = columnAtPoint(event.getPoint());
		String tip = null;

		// rowAtPoint and columnAtPoint return -1 for points outside the cells, which this check
		// turns into no tooltip.
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
			return null;
		}

		Object value = getValueAt(row, col);
		if (value == null) {
			return null;
		} else {
			if (value.toString().equals("")) {
				return null;
			} else {
				tip = value.toString();
			}
		}

		return tip;

	}


	public final Point getToolTipLocation(MouseEvent event) {

		int row = rowAtPoint(event.getPoint());
		int col = columnAtPoint(event.getPoint());

		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
			return null;
		}

		Object value = getValueAt(row, col);
		if (value == null) {
			return null;
		} else {
			if (value.toString().equals("")) {
				return null;
			}
		}
		// includeSpacing true takes the cell's full rectangle, including intercell spacing.
		Point location = getCellRect(row, col, true).getLocation();
    	// Moves the tip one pixel left and two pixels up from that rectangle's top-left corner.
    	location.translate(-1, -2);

		return location;

	}

}
