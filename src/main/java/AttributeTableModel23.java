import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * AttributeTableModel23 is a table model that lists the numeric attributes
 * with their row, index, name and type.
 */

public final class AttributeTableModel23 extends AbstractTableModel {

/** An array to store the columns headers of the table. **/
  private String[] headers = {"Row", "Index", "Name", "Type"};


/** An int storing the number of rows in the table. **/
  private int rowCount = 0;


/** An int storing the number of columns in the table. **/
  private int columnCount = 0;


/** An Object array of Attribute objects containing the data.
 **/
  private Attribute[] attributes = null;

  /**
   * Holds only the attributes whose isNumeric() is true. nominalIndices holds each one's position
   * in the full array, and the two lists line up row by row.
   */
  private ArrayList nominalAttributes;

  private ArrayList nominalIndices;



/**
 * AttributeTableModel23's constructor. All class level variables are initialized.
 * fireTableDataChanged() is called to cause the table to refresh
 */
  AttributeTableModel23(FlowNode parent, Attribute[] atts) {
    attributes = atts;
    nominalAttributes = new ArrayList();
    nominalIndices = new ArrayList();
    // Every element of atts needs a non-null type, because isNumeric reads it.
    for(int i=0;i<attributes.length;i++) {
      if(attributes[i].isNumeric()) {
        nominalAttributes.add(attributes[i]);
        nominalIndices.add(new Integer(i));
      }
    }
    rowCount=nominalAttributes.size();
    columnCount=headers.length;
    fireTableDataChanged();
  }


final void setAttributes(Attribute[] atts) {
  attributes = atts;
  nominalAttributes = new ArrayList();
  nominalIndices = new ArrayList();
    for(int i=0;i<attributes.length;i++) {
      if(attributes[i].isNumeric()) {
        nominalAttributes.add(attributes[i]);
        nominalIndices.add(new Integer(i));
      }
    }
    rowCount=nominalAttributes.size();
  columnCount=headers.length;
  fireTableDataChanged();
}


/**
 * getColumnCount returns the number of columns in the table
 *
 * @return The number of columns in the table
 */
  public final int getColumnCount() {
    return columnCount;
  }


/**
 * getRowCount returns the number of rows in the table
 *
 * @return The number of rows in the table
 */
  public final int getRowCount() {
    return rowCount;
  }


/**
 * getColumnName is used to get the name of the column header. The columns'
 * headers are stored in a String array
 *
 * @param column An int representing the column whose name is to be retrieved
 * @return The name of the column
 *
 */
  @Override
  public final String getColumnName(int column) {
    return headers[column];
  }


/**
 * getValueAt is used to get the value at a particular row and column of
 * the table. Column 0 holds the row, column 1 the index of the attribute,
 * column 2 its name and column 3 its type.
 *
 * @param row An int representing the particular row in the table
 * @param col An int representing the particular column in the table
 * @return An Object representing the element at the specified row, col location.
 *
 */
  public final Object getValueAt(int row, int col) {

    // Rows outside the filtered list give null.
    if(row<0 || row>=rowCount)
      return null;

    // Column 0 shows the row in this filtered table, and column 1 shows the position in the full
    // attribute array. If numeric attributes sit at positions 2 and 5, rows 0 and 1 show Index 2
    // and 5.
    int newRow=((Integer)nominalIndices.get(row)).intValue();

    if(col==0) {
      return new Integer(row);
    } else if(col==1) {
      return new Integer(newRow);
    } else if(col==2)
      return ((Attribute)nominalAttributes.get(row)).getName();
    else if(col==3) {
        return ((Attribute)nominalAttributes.get(row)).getType();
    } else
      return null;
	}


/**
 * getColumnClass is used to get the class of the data in a column. It
 * returns the class of the value in the first row of that column.
 *
 * @param column An int representing the column whose class is to be retrieved
 * @return Class of the value in the first row of the column
 *
 */
  @Override
  public final Class getColumnClass(int column) {
    // Reads row 0, so the table needs at least one numeric attribute. Otherwise getValueAt returns
    // null and getClass throws.
    return getValueAt(0, column).getClass();
  }


/**
 * isCellEditable tells whether a particular cell is editable or not. No
 * cell of this table is editable.
 *
 * @param row An int representing the particular row in the table
 * @param column An int representing the particular column in the table
 *
 */
  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }


/**
 * The dispose method cleans up the memory held   for the object.
 *
 */
  public final void dispose() {
    // The model must not be queried after this, because getColumnName and getValueAt would hit
    // null fields.
    headers = null;
    attributes = null;
    nominalAttributes = null;
    nominalIndices = null;
   }
}
