/*
 * Provides the table model for the discretize panel. Each row maps through indexList to an
 * attribute and shows its name, type, range and the owner's editable cut-point string. The owner
 * panel shares state with this model: the model writes its row count into owner.index and reads
 * and writes owner.intervalStrings by row. refreshData is skipped while the owner's owner reports
 * processed, and an edit clears that flag again.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

// Attribute table model
// for discretization
final class AttributeTableModel22 extends AbstractTableModel {

	private int rowCount;
	private int columnCount;
	String[] columnNames={"Row","Index","Attribute Name","Type","Min","Max","Cut Points"};
	DiscretizeRunPanel owner;
	Attribute[] attributes;
	ArrayList indexList;
	
	AttributeTableModel22(DiscretizeRunPanel owner, Attribute[] attributes, ArrayList indexList) {
		super();
		this.owner=owner;
		this.attributes=attributes;
		this.indexList=indexList;
		rowCount=indexList.size();
		columnCount=columnNames.length;
		owner.index=rowCount;
		fireTableDataChanged();
	}
	
	public final void refreshData(Attribute[] attributes, ArrayList indexList) {
		// Once processing has run, new data is ignored so the table keeps what it showed; setData
		// has no such check and leaves owner.index alone.
		if (owner.owner.isProcessed()) return;
		this.indexList=indexList;
		this.attributes=attributes;
		rowCount=indexList.size();
		columnCount=columnNames.length;
		owner.index=rowCount;
		fireTableDataChanged();
	}
	
	public final void setData(Attribute[] attributes, ArrayList indexList) {
		this.indexList=indexList;
		this.attributes=attributes;
		rowCount=indexList.size();
		columnCount=columnNames.length;
		fireTableDataChanged();
	}
	
	public final int getColumnCount() { return columnCount; }
	public final int getRowCount() { return rowCount; }
	@Override
 	public final String getColumnName(int col){return columnNames[col]; }

	public final Object getValueAt(int row, int col) {
		if (row < 0 || row>=rowCount) return null;
		if (col < 0 || col >=columnCount) return null;
		// Column 0 is the display row and column 1 the attribute position it maps to: with
		// indexList [4,7], row 1 shows 1 and 7 and reads attributes[7].
		int i=((Integer)indexList.get(row)).intValue();
		if (col==0) return new Integer(row);
		if (col==1) return new Integer(i);
		if (col == 2) return attributes[i].getName();
		if (col == 3) return attributes[i].getType();
		if (col == 4) return new Double(attributes[i].getMin());
		if (col == 5) return new Double(attributes[i].getMax());
		// Cut points are indexed by table row, not by attribute position.
		if (col == 6) return owner.intervalStrings[row];

		return null;
	} 
	
	@Override
	public final Class getColumnClass(int col) { return getValueAt(0, col).getClass();}

	@Override
	public final boolean isCellEditable(int row, int col) { 
		switch (col) {
		case 6:
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void setValueAt(Object value, int row, int col) {
		if (col==6) owner.intervalStrings[row]=(String)value;
		// Every edit shows the owner's owner again and clears its processed flag, which lets
		// refreshData accept data again.
		owner.owner.setVisible(true);
		owner.owner.setProcessed(false);
	}
	
	// releases the data held by the model and its owner
	final void clear() {
		columnNames=null;
		attributes=null;
		indexList=null;
		owner.attributes=null;
		owner.numericIndices=null;
	}
	
} // end class
