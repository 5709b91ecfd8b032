/*
 * On a mouse press in DiscretizeRunPanel's table, maps the selected view row to its model row, and
 * stops early if no row is selected.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseListener extends MouseAdapter
{
    private DiscretizeRunPanel owner;
    
    TableMouseListener(DiscretizeRunPanel owner)
    {
        super();
        this.owner = owner;
    }
	@Override
	public final void mousePressed(MouseEvent e)
	{
		int selectedRow;
		int modelRow;
		
		if ((selectedRow = owner.table.getSelectedRow()) == -1)
		{
			return;
		}
		// convertRowIndexToModel translates the sorted view position back to the model position.
		if ((modelRow = owner.rowSorter.convertRowIndexToModel(
		        selectedRow)) == -1)
		{
			return;
		}
		e.getClickCount();
	}
}
