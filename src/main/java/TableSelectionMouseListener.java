import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Selects the row under the mouse on press and reports its model index to the owner.
 */
final class TableSelectionMouseListener extends MouseAdapter 
{
	private JTable table;
	private SortableTableModel wrapper;
    private ScatterPlotPanel owner;

	TableSelectionMouseListener(ScatterPlotPanel owner, JTable table, 
			SortableTableModel wrapper)
	{
		super();
        this.owner = owner;
		this.table = table;
		this.wrapper = wrapper;
	}
	
    @Override
    public final void mousePressed(MouseEvent e) 
    {
    	Point p = e.getPoint();
    	
    	int selectedRow = table.rowAtPoint(p);
    	int selectedColumn = table.columnAtPoint(p);
    	
	    ListSelectionModel model = table.getSelectionModel();

	    // If the event occurs inside a cell, select its row
	    if (!((selectedColumn == -1) || (selectedRow == -1)))
	    {    
	    	model.setSelectionInterval(selectedRow, selectedRow);
	    	// Take care of sorting in case column has been sorted
	    	int index = wrapper.toModelRow(selectedRow);
	    	// The sorted view row is mapped back to the model row so onRowClicked gets the
	    	// attribute's own index; -1 is ignored.
	    	if (index != -1)
	    	{
	    		this.owner.onRowClicked(index, e);
	    	}
	   }
     }
}
