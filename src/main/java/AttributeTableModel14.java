import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Maintains a table model for attribute metadata.
 */
final class AttributeTableModel14 extends AbstractTableModel 
{
  // table columns
  private String[] columnNames = 
    {"Row", "Index", "Attribute Name", "Type", "Num Labels", "Num Missing", "% Missing"};
  // panel
  private ClassBalancerPanel owner;

  // row count
  private int rowCount;

  // column count
  private int columnCount;

  // array list of selected indices
  private ArrayList rowIndices;

  // original attributes
  private Attribute[] attributes;

  // constructor
  AttributeTableModel14(ClassBalancerPanel owner, Attribute[] attributes, ArrayList rowIndices)
  {
    super();
    this.owner = owner;
    // With null rowIndices the constructor returns early. rowCount and columnCount stay 0, so the
    // table is empty until updateAttributes fills it.
    if (rowIndices == null) {
      return;
    }
    this.rowIndices = rowIndices;
    this.attributes = attributes;
    rowCount = rowIndices.size();
    columnCount = columnNames.length;
    // get attribute summaries
    for (int i = 0; i < rowIndices.size(); i++)
    {
      int index = ((Integer)rowIndices.get(i)).intValue();
      // Each listed attribute is summarized here so the missing counts read by getValueAt are
      // ready. Attributes not in rowIndices are not summarized.
      this.attributes[index].computeMissingPercent();
    } // end for
  }// end constructor

  // show the nominal attributes of the given array
  public final void updateAttributes(Attribute[] attributes)
  {
    // The new array is applied only when the filter needs an update; otherwise it is ignored. Rows
    // are rebuilt from nominal attributes only, and these are not summarized here.
    if (!owner.filter.isProcessed())
    {
      this.attributes = attributes;
      this.rowIndices = new ArrayList();
      for (int i = 0; i < attributes.length; i++)
      {
        if (attributes[i].isNominal())
        {
          this.rowIndices.add(new Integer(i));
        }
      }
      rowCount = rowIndices.size();
      columnCount = columnNames.length;
      // notify listeners of changes
      fireTableDataChanged();
    }
  }

  // implement the interface methods.

  // re-implemented interface method
  public final int getColumnCount() 
  {
    return columnCount;
  }

  // re-implemented interface method
  public final int getRowCount() 
  {
    return rowCount;
  }

  // re-implemented interface method
  public final String getColumnName(int col) 
  {
    return columnNames[col];
  }

  // re-implemented interface method 
  public final Object getValueAt(int row, int col) 
  {
    // An out-of-range cell returns null instead of throwing.
    if (row < 0 || row >= rowCount || col < 0 || col >= columnCount)
      return null;

    Object valueAt = null;

    // selected  attribute index.
    int index = ((Integer)rowIndices.get(row)).intValue();

    // row   
    if (col == 0)
      valueAt = new Integer(row);
    // attribute index 
    else if (col == 1)
      valueAt = new Integer(index);
    // attribute name 
    else if (col == 2)
      valueAt = attributes[index].getName(); 
    // type 
    else if (col == 3)
      valueAt = attributes[index].getType(); 
    // num labels
    else if (col == 4)
      valueAt = new Integer(attributes[index].getLabelList().size());
    // num missing
    else if (col == 5)
      valueAt = new Double(attributes[index].getMissingCount());
    // percent missing
    else if (col == 6)
      valueAt = new Double(attributes[index].getMissingPercent()); 
    return valueAt;
  } 

  // re-implemented interface method 
  public final Class getColumnClass(int col) 
  {
    // With no rows, getValueAt returns null and the column class falls back to Object.
    Object value = getValueAt(0, col);
    return value == null ? Object.class : value.getClass();
  }

  // re-implemented interface method
  public final boolean isCellEditable(int row, int col) 
  {
    return false;
  }

  // ***************************************************************
  // we let go all internal resources
  // ***************************************************************
  public final void clear()
  {
    // rowCount and columnCount are left unchanged, so the model must not be queried after clear().
    columnNames = null;
    rowIndices = null;
    attributes = null;
  } // end clear

} // end class AttributeTableModel14
