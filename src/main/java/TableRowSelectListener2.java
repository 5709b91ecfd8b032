/*
 * Handles a mouse press on the panel's table: a press outside any cell does nothing, otherwise the
 * pressed view row becomes the only selected row and its model row's charts are shown.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Selects the pressed table row and shows the charts of the attribute in it.
 */
final class TableRowSelectListener2 extends MouseAdapter
{
	private ChartSelectionPanel owner;

	TableRowSelectListener2(ChartSelectionPanel owner)
	{
		this.owner = owner;
	}

	public final void mousePressed(MouseEvent event)
	{
		Point point = event.getPoint();
		int index = owner.table.rowAtPoint(point);
		int vIndex = owner.table.columnAtPoint(point);
		if (vIndex == -1 || index == -1)
		{
			return;
		}
		ListSelectionModel rowSM = owner.table.getSelectionModel();
		rowSM.setSelectionInterval(index, index);
		// The selection is kept by view row, but the charts are looked up by model row, because
		// the sorter can reorder the rows shown.
		int mIndex = owner.sorter.toModelRow(index);
		if (mIndex != -1)
		{
			owner.showChartForRow(mIndex);
		}
	}
}
