import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Listener for the mouse click in table rows
 */

final class TableRowMouseListener2 extends MouseAdapter {
	
	/**
	 * Table object.
	 */
	
	private JTable table;
	
	/**
	 * Sortable table model of this table used by the owner.
	 */
	
	private SortableTableModel rowSorter;
	
	/**
	 * Owner object.
	 */
	
	private CorrelationPanel owner;
	
	/**
	 * Constructs the mouse click listener.
	 * @param owner the owner panel
	 * @param table the table we listen to
	 * @param model the sortable model of the table
	 */
	
	TableRowMouseListener2(CorrelationPanel owner, JTable table, SortableTableModel model) {
		super();
		// The listener works on the table and sortable model passed in, not on fields of the
		// owner.
		this.owner = owner;
		this.table = table;
		rowSorter = model;
	}
	
	/**
	 * Displays related attribute information upon mouse press.
	 * @param ev event of mouse press
	 */
	
	@Override
	public final void mousePressed(MouseEvent ev) {
		Point point = ev.getPoint();
		int selectedRow = table.rowAtPoint(point);
		int selectedColumn = table.columnAtPoint(point);
		
		// get selection model
		
		ListSelectionModel rowSM = table.getSelectionModel();
		
		// show selected row in list
		
		if ((selectedColumn != -1) && (selectedRow != -1)) {
			// rowAtPoint and columnAtPoint return -1 outside the cells; only a hit on a real cell
			// selects that single row.
			rowSM.setSelectionInterval(selectedRow,selectedRow);
			
			// convert current view to model index
			
			int index = rowSorter.toModelRow( selectedRow );
			// toModelRow can return -1, and then no callback is made. The event is passed on so
			// the owner sees the click details.
			if (index != -1)
				owner.onTableClick( index , ev );
		} // end if
	}
} // end class TableRowMouseListener2
