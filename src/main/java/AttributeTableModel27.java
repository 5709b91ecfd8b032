/*
 * Read-only four-column table model listing one attribute per row: the row number, the row again
 * as its index, the attribute name and its type. The attribute array can be replaced only while
 * the owner's main window is not processed; replacing it also resets the owner's pending count to
 * -1 and refreshes the views. release drops both arrays.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeTableModel27 extends AbstractTableModel {

        private String columnNames[] = {
                "Row",
                "Index",
                "Attribute Name",
                "Type",
        };

        private int rowCount;
        private int columnCount;
        private Attribute attributes[];

        private SortSetupPanel owner;


        AttributeTableModel27(SortSetupPanel owner, Attribute _attributes[])
        {
        	super();
                this.owner = owner;
                attributes = _attributes;
                rowCount = attributes.length;
                columnCount = columnNames.length;
        }


	public void setAttributes(Attribute _attributes[])
	{
		// Once the main window is processed, the call changes nothing and the old rows stay.
		if (!owner.mainWindow.isProcessed()) {
			attributes = _attributes;
			rowCount = attributes.length;
			columnCount = columnNames.length;
			owner.pendingCount = -1;
			fireTableDataChanged();
		}
	}


        public final int getColumnCount()
        {
                return columnCount;
        }


        public final int getRowCount()
        {
                return rowCount;
        }


        public final String getColumnName(int column)
        {
                return columnNames[column];
        }


        public final Object getValueAt(int row, int column)
        {
                // Columns 0 and 1 both return the row position; any column past 3 yields null.
                if (column == 0)                        /** row number **/
                        return new Integer(row);
                else if (column == 1)                   /** index **/
                        return new Integer(row);
                else if (column == 2)                   /** attribute name **/
                        return attributes[row].getName();
                else if (column == 3)                   /** column type **/
                        return attributes[row].getType();
                return null;
        }


        public final Class getColumnClass(int column)
        {
                // The class is taken from row 0, so at least one attribute must be present when
                // this is asked.
                return getValueAt(0, column).getClass();
        }


        public final boolean isCellEditable(int row, int column)
        {
        	return false;
        }


        public final void release()
        {
                // After release, every accessor that reads these arrays fails, so the model must
                // not be used again.
                columnNames = null;
                attributes = null;
        }
}
