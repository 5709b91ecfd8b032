/*
 * Read-only Swing table model that shows one row per attribute with its position, name and type,
 * refreshed from a MergePanel when its settings have changed.
 */
import javax.swing.table.AbstractTableModel;

final class MergeAttributeTableModel 
    extends AbstractTableModel {

    /**
     *
     * This class provides a table model listing the attributes
     * with their index, name and type.
     *
     */
    private String[] columnNames = {"Row", "Index", "Attribute Name",
                                    "Type"};
    private    Attribute[] attributes;
    private    int           rowCount;
    private    int           columnCount;

    private MergePanel  owner;

    protected MergeAttributeTableModel(MergePanel  param, Attribute[] attr) {
        super();
        this.owner = param;
        this.attributes = attr;
        this.rowCount = this.attributes.length;
        this.columnCount = this.columnNames.length;
    }    

    public final void setAttributes(Attribute[] attrs) {
        // Ignores the new array unless the owner's settings report a change; on a change it resets
        // the owner's pendingCount to -1 and tells listeners the data changed.
        if (!this.owner.settings.isModified()) return;

        this.attributes = attrs;
        this.rowCount = this.attributes.length;
        this.columnCount = this.columnNames.length;
        this.owner.pendingCount = -1;
        this.fireTableDataChanged();
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final int getRowCount() {
        return this.rowCount;
    }

    @Override
    public final String getColumnName(int columnIndex) {
        return this.columnNames[columnIndex];
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        // Columns 0 and 1 both show the row position; columns past 3 give null.
        if (columnIndex == 0)
            return new Integer(rowIndex); //row index
        else if (columnIndex == 1)
            return new Integer(rowIndex);
        else if (columnIndex == 2)
            return this.attributes[rowIndex].getName();
        else if (columnIndex == 3)
            return this.attributes[rowIndex].getType();
        else return null;
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // Takes the class from row 0: an Integer for the first two columns, otherwise the runtime
        // class of the first attribute's name or type. It needs at least one row.
        return getValueAt(0,columnIndex).getClass();
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }        

    public final void clear() {
        // The counts are left unchanged, so the model must not be queried after clearing.
        this.columnNames = null;
        this.attributes = null;
    }
}
