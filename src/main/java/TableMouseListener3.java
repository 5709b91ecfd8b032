/*
 * On a mouse press, records the table row under the pointer in panel.currentRow and selects that
 * row alone. It then converts the row to a model row and shows it in valueField.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

final class TableMouseListener3 extends MouseAdapter {
	private OutlierPanel panel;

	TableMouseListener3(OutlierPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// Select the clicked row and show its attribute
		Point p = e.getPoint();
		panel.currentRow = panel.attributeTable.rowAtPoint(p);
		int col = panel.attributeTable.columnAtPoint(p);
		int index;
		ListSelectionModel selector = panel.attributeTable.getSelectionModel();
		// A press outside any cell ends the action here, but currentRow has already been set to
		// -1.
		if (col == -1 || panel.currentRow == -1) {
			return;
		}
		selector.setSelectionInterval(panel.currentRow, panel.currentRow);
		index = panel.attributeModel.toModelRow(panel.currentRow);
		// A model row of -1 is skipped, so nothing is shown.
		if (index != -1) {
			panel.showRow(index, panel.valueField);
		}
	}
}
