/*
 * Backs the imputation panel's statistics grid. Each row maps through owner.filterIndices to an
 * entry in the attribute array: columns 0–9 are read straight from that attribute, and columns 10
 * and 11 come from two per-row arrays held here. The constructor, reload and refresh rebuild or
 * grow those arrays, recompute the shown attributes' statistics and set owner.processedCount to
 * the number of rows they pre-select. After that, setValueAt moves the counter as the user ticks
 * rows. Each rebuild path runs the compute calls before the table is notified, so getValueAt never
 * reads statistics that were not computed for the current array.
 */
import javax.swing.table.AbstractTableModel;

/**
 * Per-attribute statistics for the imputation panel. Row i shows the attribute at
 * owner.filterIndices[i]. The impute and select columns keep their own per-row arrays.
 */
final class AttributeStatsModel extends AbstractTableModel {

	private String[] columnNames = { "Row", "Index", "Attribute Name", "Type","Min",
                                   "Max",  "Mean", "St Dev", "Num Missing",
                                    "% Missing", "Impute",   "Select" };
  /**
   * Fixed at each rebuild from owner.filterIndices.size(). getRowCount reports this value rather
   * than the live list size, so a changed filter list shows up only after reload or refresh.
   */
  private int rowCount;
  private int columnCount;
  private Attribute[] attributes;
  /**
   * One Boolean per row for the Select column. A row starts true when its attribute has at least
   * one missing value.
   */
  private Object[] selectedFlags;
  /**
   * One String per row for the Impute column, starting at owner.numericOptions[0].
   */
  private Object[] imputeValues;

  private ImputationPanel owner;

  AttributeStatsModel(ImputationPanel owner, Attribute[] attributes) {
    super();

    this.owner = owner;
    this.attributes = attributes;
    rowCount = owner.filterIndices.size();
    columnCount = columnNames.length;
    selectedFlags = new Object[rowCount];
    imputeValues = new Object[rowCount];
    int selectedCount = 0;


    // Pre-selects every row whose attribute has missing values and counts those rows. For example,
    // filtered attributes with missing counts 3, 0 and 7 give flags true, false, true and a
    // processedCount of 2.
    for (int i = 0; i < rowCount; i++) {
        int idx = ((Integer) owner.filterIndices.get(i)).intValue();
            if (this.attributes[idx].getMissingCount() > 0) {
                    selectedFlags[i] = new Boolean(true);
                    selectedCount++;
                    } else {
                    selectedFlags[i] = new Boolean(false);
                    }
        imputeValues[i] = owner.numericOptions[0];
            }
            owner.processedCount = selectedCount;

    // Unlike reload and refresh, this pass covers every attribute in the array, not only the
    // filtered ones.
    for(int i = 0; i < this.attributes.length; i++){
        this.attributes[i].computeMean();
        this.attributes[i].computeVariance();
        this.attributes[i].computeStdDev();
        this.attributes[i].computeMissingPercent();
    }
            
  }

  /**
   * Rebuilds only while owner.settings is visible; otherwise the call does nothing and the table
   * is not notified. Every flag and impute value is reset to its default, so the user's earlier
   * choices are discarded and processedCount is recounted from zero.
   */
  public final void reload(Attribute[] attributes) {

        if (owner.settings.isVisible()) {
          this.attributes = attributes;
          rowCount = owner.filterIndices.size();
          columnCount = columnNames.length;
          selectedFlags = new Object[rowCount];
          imputeValues = new Object[rowCount];
          owner.processedCount = 0;

          for (int i = 0; i < rowCount; i++) {
              int idx = ((Integer) owner.filterIndices.get(i)).intValue();
                  if (this.attributes[idx].getMissingCount() > 0) {
                          selectedFlags[i] = new Boolean(true);
                          owner.processedCount++;
                          } else {
                          selectedFlags[i] = new Boolean(false);
                          }
              imputeValues[i] = owner.numericOptions[0];
                  }
                  // Recomputes the full statistics only for the attributes currently shown.
                  for (int i = 0; i < owner.filterIndices.size(); i++) {
                      int idx = ((Integer) owner.filterIndices.get(i)).intValue();
                      this.attributes[idx].computeMean();
                      this.attributes[idx].computeVariance();
                      this.attributes[idx].computeStdDev();
                      this.attributes[idx].computeMissingPercent();
                  }

                  // Also refreshes the missing percent for each index in owner.allIndices, which
                  // can include attributes hidden by the filter.
                  for (int i = 0; i < owner.allIndices.size(); i++) {
                      int idx = ((Integer) owner.allIndices.get(i)).intValue();
                      this.attributes[idx].computeMissingPercent();
                  }

        fireTableDataChanged();


      }
  }

  /**
   * Unlike reload, this keeps existing choices. The arrays only grow: new tail rows get the
   * default flag and impute value, and processedCount rises by the new selected rows only. For
   * example, growing from 3 to 5 rows, where row 3's attribute has no missing values and row 4's
   * does, gives false and true and adds 1. If the list shrinks, the arrays keep their length and
   * rows past rowCount are not read.
   */
  public final void refresh(Attribute[] attributes) {
      this.attributes = attributes;
      rowCount = owner.filterIndices.size();
      columnCount = columnNames.length;
      if (selectedFlags.length < rowCount) {
          int oldCount = selectedFlags.length;
          Object[] grownFlags = new Object[rowCount];
          Object[] grownValues = new Object[rowCount];
          // Old choices are copied into the grown arrays before the new tail is filled, so only
          // rows at or past oldCount get defaults.
          System.arraycopy(selectedFlags, 0, grownFlags, 0, oldCount);
          System.arraycopy(imputeValues, 0, grownValues, 0, oldCount);
          for (int i = oldCount; i < rowCount; i++) {
              int idx = ((Integer) owner.filterIndices.get(i)).intValue();
              boolean selected = this.attributes[idx].getMissingCount() > 0;
              grownFlags[i] = new Boolean(selected);
              grownValues[i] = owner.numericOptions[0];
              if (selected) {
                  owner.processedCount++;
              }
          }
          selectedFlags = grownFlags;
          imputeValues = grownValues;
      }
      for (int i = 0; i < owner.filterIndices.size(); i++) {
          int idx = ((Integer) owner.filterIndices.get(i)).intValue();
          this.attributes[idx].computeMean();
          this.attributes[idx].computeVariance();
          this.attributes[idx].computeStdDev();
          this.attributes[idx].computeMissingPercent();
      }

      fireTableDataChanged();
  }

  public final int getColumnCount() {
    return columnCount;
  }

  public final int getRowCount() {
    return rowCount;
  }

  public final String getColumnName(int col) {
    return (columnNames[col]);
  }

  public final Object getValueAt(int row, int col) {
    // Out-of-range cells and an empty filter list both return null, which getColumnClass turns
    // into Object.
    if ((row < 0) || (row >= rowCount) || (col < 0) || (col >= columnCount)) {
        return null;
    }

    else if (owner.filterIndices.size() == 0) {
            return null;
    }

    int idx = ((Integer) owner.filterIndices.get(row)).intValue();
    // Column 0 is the row's position, and column 1 is the attribute's index in the full array.
    if (col == 0) {
        return new Integer(row);
         }
    else if (col == 1) {
        return new Integer(idx);
        } else if (col == 2) {
        return attributes[idx].getName();
        } else if (col == 3) {
        return attributes[idx].getType();
        } else if (col == 4) {
        return new Double(attributes[idx].getMin());
        } else if (col == 5) {
        return new Double(attributes[idx].getMax());
        } else if (col == 6) {
        return new Double(attributes[idx].getMean());
        } else if (col == 7) {
        return new Double(attributes[idx].getStdDev());
        } else if (col == 8) {
        // The missing count is boxed as Double, the same as the other numeric columns 4–9.
        return new Double(attributes[idx].getMissingCount());
        } else if (col == 9) {
        return new Double(attributes[idx].getMissingPercent());
        } else if (col == 10){
        return (String) imputeValues[row];
        } else if (col == 11) {
        return (Boolean)selectedFlags[row];
        }
    else{
        return null;}
  }

/*
 * JTable uses this method to determine the default renderer/
 * editor for each cell. If we didn't implement this method,
 * then the last column would contain text ("true"/"false"),
 * rather than a check box.
 */
  public final Class getColumnClass(int c) {
      // The class is taken from row 0: numeric columns become Double, Select becomes Boolean
      // (which gives a check box) and Impute becomes String. With no rows, every column falls back
      // to Object.
      Object value = getValueAt(0, c);
      return (value == null) ? Object.class : value.getClass();
  }

/*
 * Only the impute and select columns are editable.
 */
  public final boolean isCellEditable(int row, int col) {

      //Note that the data/cell address is constant,
      //no matter where the cell appears onscreen.
      if (col == 11 || col == 10) {
        return true;
      } else {
        return false;
      }
  }

  /**
   * Toggling a select flag moves owner.processedCount by one and shows it in countField. Any edit
   * marks the sorter dirty and not executed.
   */
  public final void  setValueAt(Object value, int row, int col) {

        // Impute edits only store the string; the counter is untouched.
        if( col == 10){
            imputeValues[row] =  (String)value;
        } else if (col == 11) {
        // processedCount moves by one on each call, based only on the new value rather than a
        // comparison with the old flag, and countField shows the new total.
        selectedFlags[row] = (Boolean) value;
        boolean selected = ((Boolean) value).booleanValue();

        if (!selected) {
            owner.processedCount--;
            owner.countField.setText(Integer.toString(owner.processedCount));
          } else {
            owner.processedCount++;
            owner.countField.setText(Integer.toString(owner.processedCount));
          }
      }
      // Any edit, including an Impute change, makes the settings visible and marks them
      // unprocessed.
      owner.settings.setVisible(true);
      owner.settings.setProcessed(false);

 }

  /**
   * Drops every reference. The model must not be read afterwards, since getValueAt would index the
   * nulled arrays.
   */
  public final void release() {
        this.columnNames = null;
        this.attributes = null;
        this.selectedFlags = null;
        this.imputeValues = null;
    }

}
