/*
 * On a mouse press over the attribute table, selects the pressed row, stores the value found in
 * column 1 as the selected attribute, and shows a preview of the pressed cell in the name field.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

// Listeners
final class TableMouseListener2 extends MouseAdapter {
	private ClassBalancerPanel owner;
	
	TableMouseListener2(ClassBalancerPanel owner) {
		super();
		this.owner=owner;
	}
	
	// Mouse Listener
	@Override
	public final void mousePressed(MouseEvent e) {
		Point p=e.getPoint();
		int row=owner.attrTable.rowAtPoint(p);
		int col=owner.attrTable.columnAtPoint(p);
		ListSelectionModel selectionModel=owner.attrTable.getSelectionModel();
		// A press outside any row or column does nothing.
		if (col==-1 || row==-1) return;
		selectionModel.setSelectionInterval(row,row);
		// Converts the view row through the sorter to a model row before it is used for the lookup
		// and the preview.
		int pos=owner.attrSorter.toModelRow(row);
		owner.selectedAttr=(Integer)owner.attrTable.getValueAt(pos,1);
		if ((pos==-1) || (e.getClickCount()<=0)) return;
		owner.showAttributePreview(pos,col,owner.attrNameField);
	}
	
} // end class
