import javax.swing.table.AbstractTableModel;

/**
 * Attribute list of the Split Cols tab: row, index, name and type of each attribute.
 */
final class AttributeTableModel2 extends AbstractTableModel {

    private String[] columnNames = {"Row", "Index", "Attribute Name", "Type"};
    private Attribute[] attributes;
    private int rowCount;
    private SplitConfigPanel owner;

    AttributeTableModel2(SplitConfigPanel owner, Attribute[] attributes) {
        this.owner = owner;
        this.attributes = attributes;
        this.rowCount = attributes.length;
    }

    /**
     * Shows new attributes; the chosen split attribute is cleared.
     */
    public final void reloadAttributes(Attribute[] attributes) {
        this.attributes = attributes;
        this.rowCount = attributes.length;
        this.owner.selectedAttr = -1;
        fireTableDataChanged();
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    public final Object getValueAt(int row, int column) {
        if (column == 0)
            return new Integer(row + 1);
        else if (column == 1)
            // The attribute index, which SelectedRowListener reads.
            return new Integer(row);
        else if (column == 2)
            return attributes[row].getName();
        else if (column == 3)
            return attributes[row].getType();
        else return null;
    }

    @Override
    public final Class getColumnClass(int column) {
        return column < 2 ? Integer.class : String.class;
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Drops the data; the model is unusable afterwards.
     */
    public final void releaseResources() {
        columnNames = null;
        attributes = null;
        owner = null;
        rowCount = 0;
    }
}
