/*
 * On a mouse press over a table cell, selects that view row and hands the row index, converted
 * through the chart's sorted model, to the chart panel's attribute selection.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Selects the pressed table row and the attribute shown in it.
 */
final class TableMousePressAdapter extends MouseAdapter
{

	private AttributeChartPanel chart;
	
	TableMousePressAdapter(AttributeChartPanel chart)
	{
		this.chart = chart;
	}

	public final void mousePressed(MouseEvent event)
	{
		int index;
		int mIndex;
		Point point = event.getPoint();
		index = chart.attributeTable.rowAtPoint(point);
		int vIndex = chart.attributeTable.columnAtPoint(point);		
		ListSelectionModel rowSM = chart.attributeTable.getSelectionModel();
		
		// A press outside any cell yields -1 for the row or column and is ignored.
		if (vIndex == -1 || index == -1) 
		{
			return;
		}
		
		
		rowSM.setSelectionInterval(index, index);
		
		mIndex = chart.sortedModel.toModelRow(index);	
		if (mIndex != -1)
		{
			chart.selectAttribute(mIndex);	
		}
	}	
}
