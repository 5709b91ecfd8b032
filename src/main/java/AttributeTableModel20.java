/*
 * Table model for a four-column attribute list (index, name, type, include flag), backed by an
 * Attribute array and a parallel boolean array that starts all true. Name and type edits go
 * straight to the Attribute objects. Toggling the include flag moves the owner ControlPanel's
 * attributeCount by one and rewrites its numSelectedField text. Every edit outside column 0 marks
 * the owner's dataSource visible and unprocessed, then fires a full table refresh.
 */
import javax.swing.table.AbstractTableModel;

public final class AttributeTableModel20 extends AbstractTableModel {

    private String[] columnNames = {"Index", "Attribute Name", "Type", "Include Attributes"};
    private int rowCount = 0;
    private int columnCount = 0;
    private Attribute[] attributes = null;
    private boolean[] included;
    private ControlPanel owner;

    AttributeTableModel20(ControlPanel owner, Attribute[] attributes) {

        super();

        this.owner = owner;

        // With a null array the model keeps zero rows and zero columns, and attributes and
        // included stay null.
        if (attributes == null) return;

        this.rowCount = attributes.length;
        this.columnCount = this.columnNames.length;
        this.attributes = attributes;

        this.included = new boolean[this.attributes.length];
        for (int i = 0; i < this.included.length; i++)
            this.included[i] = true;

    }

    public final int getColumnCount() {

        return this.columnCount;
    }

    public final int getRowCount() {

        return this.rowCount;
    }

    @Override
    public final String getColumnName(int col) {

        return this.columnNames[col];
    }

    public final Object getValueAt(int row, int col) {
        // Column 0 shows the row index; columns 1 and 2 read the Attribute live; column 3 boxes
        // the include flag; any other column gives null.
        if (col == 0)
            return new Integer(row);
        else if (col == 1)
            return this.attributes[row].getName();
        else if (col == 2)
            return this.attributes[row].getType();
        else if (col == 3)
            return new Boolean(this.included[row]);
        return null;
    }


    @Override
    public final Class getColumnClass(int col) {
        // The class is taken from row 0's value in that column.
        return getValueAt(0, col).getClass();
    }


    @Override
    public final boolean isCellEditable(int row, int col) {

        // Only the index column is read-only.
        if (col == 0)
            return false;

        else
            return true;
    }


    @Override
    public final void setValueAt(Object value, int row, int col) {

        if (col == 0) return;
        else if (col == 1)
            this.attributes[row].setName((String)value);

        else if (col == 2)
            this.attributes[row].setType((String)value);

        else if (col == 3) {
            this.included[row] = ((Boolean)value).booleanValue();
            // For example, unchecking a row when attributeCount is 10 makes it 9 and sets the
            // field text to "9".
            if (!this.included[row]) {
                this.owner.attributeCount--;
                this.owner.numSelectedField.setText(Integer.toString(this.owner.attributeCount));

            }
            else {
                this.owner.attributeCount++;
                this.owner.numSelectedField.setText(Integer.toString(this.owner.attributeCount));
            }
        }

        // Mark the settings as changed
        if (this.owner.dataSource != null) {
            this.owner.dataSource.setVisible(true);
            this.owner.dataSource.setProcessed(false);
        }

        // Redraws every row, not only the edited cell.
        fireTableDataChanged();

    }

    public final void clear() {

        this.columnNames = null;
        this.attributes = null;
        this.included = null;
    }
}
