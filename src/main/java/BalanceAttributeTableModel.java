import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of the nominal attributes a BalanceWindow can balance on. Each row maps to
 * attributes[indices.get(row)], and column 1 holds that attribute index.
 */
final class BalanceAttributeTableModel extends AbstractTableModel
{
    private String[] columnNames = {"Row",
                                    "Index",
                                    "Attribute Name",
                                    "Type",
                                    "Num Labels",
                                    "Num Missing",
                                    "% Missing"};
    private int rowCount;
    private int columnCount;
    private ArrayList indices;
    private Attribute[] attributes;
    private BalanceWindow owner;


    /**
     * The rows are the owner's nominalIndices, which createAttributePanel builds before the table.
     */
    BalanceAttributeTableModel(BalanceWindow owner, Attribute[] attrArray)
    {
        super();
        this.owner = owner;
        attributes = attrArray;
        indices = owner.nominalIndices;
        rowCount = indices.size();
        columnCount = columnNames.length;
    }


    /**
     * Takes a new attribute array, finds its nominal attributes again and hands that list to the
     * owner as its nominalIndices.
     */
    public final void reload(Attribute[] attrArray)
    {
        attributes = attrArray;
        indices = BalanceWindow.findNominalIndices(attributes);
        owner.nominalIndices = indices;
        rowCount = indices.size();
        for (int i = 0; i < rowCount; i++)
            attributes[((Integer)indices.get(i)).intValue()].computeMissingPercent();
        fireTableDataChanged();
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


    /**
     * Column 0 is the row's position in the index list; column 1 is the attribute index.
     */
    public final Object getValueAt(int row, int col)
    {
        if (row < 0 || row >= rowCount || col < 0 || col >= columnCount)
            return null;
        int attributeIndex = ((Integer)indices.get(row)).intValue();
        Attribute attribute = attributes[attributeIndex];
        switch (col) {
            case 0: return new Integer(row);
            case 1: return new Integer(attributeIndex);
            case 2: return attribute.getName();
            case 3: return attribute.getType();
            case 4: return new Integer(attribute.getValues().size());
            case 5: return new Long(attribute.getMissingCount());
            default: return new Double(attribute.getMissingPercent());
        }
    }


    /**
     * The class comes from row 0; an empty table reports Object.
     */
    public final Class getColumnClass(int column)
    {
        Object value = getValueAt(0, column);
        return value == null ? Object.class : value.getClass();
    }


    public final void release()
    {
        columnNames = null;
        indices = null;
        attributes = null;
        owner = null;
        rowCount = 0;
    }
}
