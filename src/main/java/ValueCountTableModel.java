import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the value counts of one attribute: the intervals of a binned numeric attribute,
 * or the values of any other attribute, with their count, percent of the cases and a bar.
 *
 */
public final class ValueCountTableModel extends AbstractTableModel
implements Refreshable {

  /** Table column names. */
  private String[] columnNames = {
      "Index", "Label", "Count", "%", "Bar chart" };

  /** Column classes, for the sorter. */
  private static final Class[] COLUMN_CLASSES = {
      Integer.class, String.class, Integer.class, Double.class, Double.class };

  /** Value or interval labels, one per row. */
  private ArrayList labels = new ArrayList();

  /** Counts (Integer), one per row. */
  private ArrayList counts = new ArrayList();

  /** Number of cases the percents are taken over. */
  private int caseCount;

  /** Default ctor: an empty model. */
  ValueCountTableModel() { }

  /**
   * Create one row per interval of a binned numeric attribute (its labels and weights), or one
   * row per value of any other attribute (its value map, in NumericAwareComparator order).
   *
   * @param data Data set holding the attributes.
   * @param attributeIndex Index of the attribute to show.
   * @param indices The caller's list of numeric attributes; the attribute's own type decides.
   * @param cases Number of cases the percents are taken over.
   */
  ValueCountTableModel(final ProjectSettings data, final int attributeIndex,
    final ArrayList indices, final int cases) {

    caseCount = cases;
    Attribute attribute = data.getEntries()[attributeIndex];
    String[] intervals = attribute.getLabels();
    double[] weights = attribute.getWeights();

    if (attribute.isNumeric() && intervals != null && weights != null) {
      // labels[i] and weights[i] describe the same bin; the last slot is the missing value.
      int n = Math.min(intervals.length, weights.length);
      for (int i = 0; i < n; i++) {
        labels.add(intervals[i]);
        counts.add(new Integer((int) weights[i]));
      }
    } else if (attribute.getValues() != null) {
      TreeMap sortedTable = new TreeMap(new NumericAwareComparator());
      sortedTable.putAll(attribute.getValues());
      for (Iterator it = sortedTable.entrySet().iterator(); it.hasNext();) {
        SortableValue value = (SortableValue) ((Map.Entry) it.next()).getValue();
        labels.add(value.getValue().trim());
        counts.add(new Integer(value.getCount()));
      }
    }
  }

  public final int getColumnCount() {
    return columnNames.length;
  }

  public final int getRowCount() {
    return labels.size();
  }

  @Override
  public final String getColumnName(final int col) {
    return columnNames[col];
  }

  @Override
  public final Class getColumnClass(final int col) {
    return COLUMN_CLASSES[col];
  }

  /**
   * Index, label, count, and twice the percent of the cases: once as the "%" text, once for the
   * bar renderer.
   */
  public final Object getValueAt(final int row, final int col) {
    if (col == 0) {
      return new Integer(row);
    } else if (col == 1) {
      return labels.get(row);
    } else if (col == 2) {
      return counts.get(row);
    } else {
      int count = ((Integer) counts.get(row)).intValue();
      return new Double(count * 100.0 / caseCount);
    }
  }

  @Override
  public final boolean isCellEditable(final int row, final int col) {
    return false;
  }

  /** Drops the rows. */
  public final void clear() {
    labels.clear();
    counts.clear();
  }
}
