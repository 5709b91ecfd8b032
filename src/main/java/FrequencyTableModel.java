import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of attribute-value distributions.
 *
 *
 */
public final class FrequencyTableModel extends AbstractTableModel
implements Refreshable {

  /** Table column names. */
  private String[] columnNames = {
      "Index", "Label", "Count", "%", "Bar chart" };

  /** Data row count. */
  private int rowCount;

  /** Data column count. */
  private int columnCount;

  /** Embedded row objects (constructed on the fly). */
  private ArrayList rows;

  /** Value counters. */
  private Attribute[] attributes;

  /** Label of the value that is listed last. */
  private String filterValue;

  /** Default ctor. */
  FrequencyTableModel() { }

  /**
   * Create rows from the sorted values of an attribute; the value whose
   * label matches the filter value is listed last.
   *
   * @param list
   *          Attributes.
   * @param selectedAttribute
   *           Index of the attribute to show.
   * @param theFilterValue Label of the value that is listed last.
   */
  FrequencyTableModel(final Attribute[] list, final int selectedAttribute,
    final String theFilterValue) {

    // With no selected attribute the model stays empty: rows is null and rowCount is 0, so no cell
    // is ever read.
    if (selectedAttribute == -1) {
      return;
    }

    attributes = list;
    filterValue = theFilterValue;
    // rowCount is the number of distinct values; the filter row is included in this number.
    rowCount = attributes[selectedAttribute].getValues().size();
    columnCount = columnNames.length;

    // create list of one report row per value object
    rows = new ArrayList();
    SortableValue filterRecord = null;

    // process codes of attribute table
    HashMap valueMap = attributes[selectedAttribute].getValues();

    // sort list of values and tableValues
    TreeMap sortedValueMap = new TreeMap(
        new NumericAwareComparator());
    sortedValueMap.putAll(valueMap);

    // iterate list of sorted values and their counts
    Iterator it = sortedValueMap.entrySet().iterator();

    // for each sorted value create one row
    while (it.hasNext()) {

      Map.Entry entry = (Map.Entry) it.next();
      SortableValue row = (SortableValue) entry.getValue();

      // Labels match the filter value ignoring case; a null filter value matches nothing.
      if (!row.getValue().equalsIgnoreCase(filterValue)) {
        rows.add(row);
      } else {
        filterRecord = row;
      }
    }

    // Appended even when no value matched; the trailing null then sits at index rowCount and is
    // never read.
    rows.add(filterRecord);
    // Percents are computed after the rows are collected; the rows hold the map's own value
    // objects.
    attributes[selectedAttribute].computePercents();
  }

  /**
   * Get number of columns in table.
   * @return Column count .
   */
  public final int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Get number of rows in table.
   * @return Row count.
   */
  public final int getRowCount() {
    return rowCount;
  }

  /**
   * Get table header name.
   * @param col Column number.
   * @return Name of that column.
   */
  @Override
  public final String getColumnName(final int col) {
    return columnNames[col];
  }

  /**
   * Get row name.
   * @param row
   *          Row number.
   * @param col
   *          Column number.
   * @return Value at given table coordinate.
   */
  public final Object getValueAt(final int row, final int col) {

    if (row < 0 || row >= rowCount || col < 0 || col >= columnCount) {
      return null;
    } else if (col == 0) {
      // Index is the displayed position after sorting, not a code stored with the value.
      return new Integer(row);
    } else if (col == 1) {
      return ((SortableValue) rows.get(row)).getValue();
    } else if (col == 2) {
      return new Integer(((SortableValue) rows.get(
          row)).getCount());
    } else if (col == 3) {
      return new Double(((SortableValue) rows.get(
          row)).getNumber());
    } else if (col == 4) {
      // The "%" and "Bar chart" columns return the same number.
      return new Double(((SortableValue) rows.get(
          row)).getNumber());
    }

    return null;
  }

  /**
   * Returns the class of an object in a given column.
   * @param col Column number of object.
   * @return A column object.
   */
  @Override
  public final Class getColumnClass(final int col) {
    // Needs at least one row, because getValueAt returns null for row 0 of an empty model.
    return getValueAt(0, col).getClass();
  }

  /**
   * Determine if a table cell is editable.
   * @param row
   *          Row number.
   * @param col
   *          Column number.
   * @return Always <code>false</code>.
   */
  @Override
  public final boolean isCellEditable(final int row, final int col) {
    return false;
  }

  /** Clear all internal object pointers. */
  public final void clear() {
    // After clear, column names and cells can no longer be read.
    columnNames = null;
    attributes = null;
    rows = null;
    filterValue = null;
  }
}
