/*
 * A Swing table model that lists attributes with their index, name, type and an include checkbox,
 * and reports edits back to the owning MainFrame. The constructor decides the starting checkbox
 * states from owner.overLimitIndices. setValueAt writes name and type edits straight into the
 * shared Attribute objects. Checkbox edits keep owner.attributeCount and its text field in step.
 * Any edit also locks the owner's inputParams and turns off their sorting, then refreshes the
 * whole table.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeSelectionTableModel extends AbstractTableModel {

        private String columnNames[] = { 
                "Index",
                "Attribute Name",
                "Type",
                "Include Attributes"
        };

        private int rowCount = 0;
        private int columnCount = 0;
        /**
         * Holds the caller's array itself, so name and type edits made in the table change those
         * same Attribute objects.
         */
        private Attribute attributes[] = null;
        /**
         * One flag per attribute row, parallel to attributes by index.
         */
        private boolean included[];

        private MainFrame owner;

        AttributeSelectionTableModel(MainFrame owner, Attribute _attributes[])
        {
        	super();
                this.owner = owner;

		// With a null array both counts stay 0, so the table shows no rows and no columns, and the
		// arrays stay null.
		if (_attributes == null)
			return;

                rowCount = _attributes.length;
                // The column count is set only here, so an empty model reports zero columns rather
                // than four.
                columnCount = columnNames.length;
                attributes = _attributes;
                included = new boolean[attributes.length];

                // Every attribute starts included unless its index is in owner.overLimitIndices.
                for (int i = 0; i < attributes.length; i++) {
                        included[i] = true;
                        if (owner.overLimitIndices != null && owner.overLimitIndices.contains(new Integer(i)))
                        	included[i] = false;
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
		// Columns map 0 to the row index, 1 to the name, 2 to the type and 3 to the include flag;
		// any other column yields null.
		if (column == 0)				/** row number **/
			return new Integer(row);
		else if (column == 1)				/** attribute name **/
			return attributes[row].getName();
		else if (column == 2)				/** column type **/
			return attributes[row].getType();
		else if (column == 3)				/** include attribute **/
			return new Boolean(included[row]);
		return null;
	}


	public final Class getColumnClass(int column)
	{ 
		// The class is taken from row 0's value, so column 3 reports Boolean and JTable's default
		// renderer shows it as a checkbox.
		return getValueAt(0, column).getClass(); 
	}

 
	public final boolean isCellEditable(int row, int column)
	{
		// Only the index column is read-only; name, type and include can all be edited.
		if (column == 0)
			return false;
		return true;
	}
	
 
	public final void setValueAt(Object value, int row, int column)
	{
		if (column == 0)
			return;
		else if (column == 1)
			attributes[row].setName((String )value);
		else if (column == 2)
			attributes[row].setType((String )value);
		else if (column == 3) {
			// A false value decrements owner.attributeCount and a true value increments it, and
			// the new count is shown in numSelectedField.
			included[row] = ((Boolean )value).booleanValue();
			if (!included[row]) {
				owner.attributeCount--;
				owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
			}
			else {
				owner.attributeCount++;
				owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
			}
		}
		// Every accepted edit locks the owner's inputParams and makes them unsortable, when they
		// exist.
		if (owner.inputParams != null) {
			owner.inputParams.setLocked(true);
			owner.inputParams.setSortable(false);
		}
		fireTableDataChanged();
	}


	public final void release()
	{
		// Drops the arrays but keeps rowCount and columnCount, so the table must not be queried
		// again after release.
		columnNames = null;
		attributes = null;
		included = null;
	}
}
