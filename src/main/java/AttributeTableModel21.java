/*
 * Serves a nine-column Swing table of attribute statistics for a discretize step, in which only
 * the interval count and selection columns are editable. Each row reaches its attribute through
 * the index list, while interval and selection values are kept per row. Building or updating the
 * rows writes the row count into the step's index, and each selection toggle moves that count by
 * one and shows it in the step's min field. Any edit reshows the step's owner and clears its
 * processed flag.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class AttributeTableModel21 extends AbstractTableModel {
  String[] columnNames = { 
		  "Row", "Index", "Attribute Name", "Type", 
		  "Min", "Max", "Range", "# Intervals", "Select" };

  private int rowCount;
  private int columnCount;

  Attribute[] attributes;

  /**
   * Row-to-attribute mapping: row r shows attributes[indices.get(r)], so every entry must be an
   * Integer inside the attribute array.
   */
  ArrayList indices;
  /**
   * Per-row values for columns 7 and 8, indexed by table row rather than by attribute index.
   */
  Object[] intervals;
  Object[] selected;
  private DiscretizeStep owner;

  AttributeTableModel21(DiscretizeStep step, Attribute[] attributeStats, ArrayList indexList) {
    owner = step;
    attributes = attributeStats;
    indices = indexList;
    rowCount = indices.size();
    columnCount = columnNames.length;
    intervals = new Object[rowCount];
    selected = new Object[rowCount];
    for (int i = 0; i < rowCount; i++) {
      // Every row starts out selected, with the data's maximum row count as its interval count.
      intervals[i] = new Integer(step.data.getMaxRows());
      selected[i] = new Boolean(true);
    }
    // The step's index starts at the row count because every row begins selected; setValueAt then
    // moves it by one per toggle.
    step.index = rowCount;

    fireTableDataChanged();
  }

  public final void updateAttributes(Attribute[] accumulationCounts, ArrayList splitInfo) {
    // Once the owner is processed, the update is dropped and the current rows stay in place.
    if (owner.owner.isProcessed())
      return;
    indices = splitInfo;
    attributes = accumulationCounts;
    rowCount = splitInfo.size();
    columnCount = columnNames.length;
    intervals = new Object[rowCount];
    selected = new Object[rowCount];
    for (int i = 0; i < rowCount; i++) {
      intervals[i] = new Integer(
              attributes[((Integer) indices.get(i)).intValue()].getMaxLabels());
      selected[i] = new Boolean(true);
    }
    owner.index = rowCount;
    // The spinner takes the label maximum of attributes[0], not of a listed row, so an empty
    // attribute array throws here.
    owner.maxIntervalsSpinner
            .setValue(new Integer(attributes[0]
                    .getMaxLabels()));
    fireTableDataChanged();
  }

  /**
   * Swaps in new attributes and a new mapping but keeps the existing interval and selection arrays
   * and ignores the processed flag; columns 7 and 8 still read those arrays by row.
   */
  public final void resetAttributes(Attribute[] accumulationCounts, ArrayList splitInfo) {
    indices = splitInfo;
    attributes = accumulationCounts;
    rowCount = splitInfo.size();
    columnCount = columnNames.length;
    
    fireTableDataChanged();
  }

  public final int getColumnCount() {
    return columnCount;
  }

  public final int getRowCount() {
    return rowCount;
  }

  public final String getColumnName(int columnIndex) {
    return columnNames[columnIndex];
  }

  /**
   * Rows or columns out of range give null; otherwise the attribute is looked up through indices,
   * and column 6 is max minus min, e.g. min 2.0 and max 7.5 give 5.5.
   */
  public final Object getValueAt(int rowIndex, int colIndex) {
    if ((rowIndex < 0) || (rowIndex >= rowCount))
      return null;
    if ((colIndex < 0) || (colIndex >= columnCount))
      return null;
    int index = ((Integer) indices.get(rowIndex))
            .intValue();
    if (colIndex == 0)
      return new Integer(rowIndex);
    if (colIndex == 1)
      return new Integer(index);
    if (colIndex == 2)
      return attributes[index].getName();
    if (colIndex == 3)
      return attributes[index].getType();
    if (colIndex == 4)
      return new Double(attributes[index].getMin());
    if (colIndex == 5)
      return new Double(attributes[index].getMax());
    if (colIndex == 6)
      return new Double(attributes[index].getMax()
              - attributes[index].getMin());
    if (colIndex == 7)
      return (Integer) intervals[rowIndex];
    if (colIndex == 8)
      return (Boolean) selected[rowIndex];
    return null;
  }

  /**
   * The class comes from row 0's value, so on an empty table getValueAt returns null and this call
   * throws.
   */
  public final Class getColumnClass(int columnIndex) {
    return getValueAt(0, columnIndex).getClass();
  }

  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    if ((columnIndex == 7) || (columnIndex == 8))
      return true;
    return false;
  }

  /**
   * A column 8 edit moves the step's selected count by one, e.g. unticking one of 5 rows shows 4
   * in minField; a column 7 edit stores the new interval count.
   */
  public final void setValueAt(Object value, int rowIndex, int colIndex) {
    if (colIndex == 8) {
      selected[rowIndex] = (Boolean) value;
      if (!((Boolean) value).booleanValue()) {
        owner.index--;
        owner.minField.setText(Integer.toString(owner.index));
      } else {
        owner.index++;
        owner.minField.setText(Integer.toString(owner.index));
      }
    } else if (colIndex == 7) {
      intervals[rowIndex] = (Integer) value;
    }
    // Every edit, even one that keeps the same value, reshows the owner and clears its processed
    // flag.
    owner.owner.setVisible(true);
    owner.owner.setProcessed(false);
  }

  /**
   * Drops the model's arrays and list; the model must not be used afterwards, because getValueAt
   * would then fail.
   */
  static void clear(AttributeTableModel21 model) {
    model.columnNames = null;
    model.attributes = null;
    model.indices = null;
    model.intervals = null;
    model.selected = null;
  }
}
