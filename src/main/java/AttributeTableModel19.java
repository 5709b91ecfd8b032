/*
 * Backs a Swing table that lists each attribute with its statistics and an editable Select
 * checkbox. The selection state does not live here: the constructor and refreshAttributes rebuild
 * the owner panel's selected array and numSelected count, and setValueAt updates them on each
 * toggle. The class-index attribute, when set, starts out selected. refreshAttributes only resets
 * while the owner's controller is unprocessed, while replaceAttributes swaps the rows and leaves
 * the selection as it is. Any edit marks the controller unprocessed so the selection has to be
 * applied again.
 */
import javax.swing.table.AbstractTableModel;

public final class AttributeTableModel19 extends AbstractTableModel
{

  /**
   * Ten headings; their count sets columnCount, and index 9 is the only editable column.
   */
  private String[] columnNames = {"Row", "Index", "Attribute Name", "Type",
      "Num Labels", "Weight I", "Mean of I", "StDev of I", "P(I > eps)",
      "Select"};
  private int rowCount = 0;
  private int columnCount = 0;
  /**
   * Row data, one attribute per row; rowCount is kept equal to its length by every method that
   * replaces it.
   */
  private Attribute[] attributes = null;
  /**
   * Panel that owns the selected flags, numSelected, the count text field, the precision, the
   * number format and the controller used below.
   */
  private FeatureSelectionPanel owner;

  AttributeTableModel19(FeatureSelectionPanel owner,
                        Attribute[] allAttributes)
  {
    this.owner = owner;
    attributes = allAttributes;
    rowCount = allAttributes.length;
    columnCount = columnNames.length;

    // Starts with nothing selected; a classIndex of -1 means there is no class attribute.
    // numSelected is only written when a class index exists.
    owner.selected = new boolean[allAttributes.length];
    for (int i = 0; i < allAttributes.length; i++) {
      owner.selected[i] = false;
    }
    if (owner.classIndex != -1) {
      owner.selected[owner.classIndex] = true;
      owner.numSelected = 1;
    }

  }  // end constructor

  /**
   * Rebuilds rows and selection only when the controller is not processed; otherwise the call does
   * nothing, and the earlier rows stay.
   */
  public final void refreshAttributes(Attribute[] allAttributes)
  {
    if (!owner.controller.isProcessed()) {
      attributes = allAttributes;
      rowCount = allAttributes.length;
      columnCount = columnNames.length;

      owner.selected = new boolean[allAttributes.length];
      for (int i = 0; i < allAttributes.length; i++) {
        owner.selected[i] = false;
      }
      if (owner.classIndex != -1) {
        owner.selected[owner.classIndex] = true;
      }
      // Recomputed here rather than adjusted, so the count is 1 with a class attribute and 0
      // without.
      owner.numSelected = (owner.classIndex != -1) ? 1 : 0;

      owner.numSelectedField.setText(Integer.toString(owner.numSelected));
      this.fireTableDataChanged();
    }
  }

  /**
   * Swaps the rows without touching the owner's selected array or count, so the earlier selection
   * flags carry over by row index.
   */
  public final void replaceAttributes(Attribute[] newAttributes)
  {
    attributes = newAttributes;
    rowCount = attributes.length;
    columnCount = columnNames.length;

    this.fireTableDataChanged();
  }

  public final int getColumnCount()
  {
    return (columnCount);
  }

  public final int getRowCount()
  {
    return rowCount;
  }

  @Override
  public final String getColumnName(int col)
  {
    return columnNames[col];
  }

  /**
   * Out-of-range cells give null, which getColumnClass turns into Object.class when there are no
   * rows.
   */
  public final Object getValueAt(int row, int column)
  {
    if ( (row < 0) || (row >= rowCount) || (column < 0) || (column >=
                                                            columnCount)) {
      return (null);
    }
    else if (column == 0) {
      return (new Integer(row));
    }
    else if (column == 1) {
      return (new Integer(row));
    }
    else if (column == 2) {
      return (attributes[row].getName());
    }
    else if (column == 3) {
      return (attributes[row].getType());
    }
    else if (column == 4) {
      // Nominal attributes show their number of distinct values; all others show the owner's
      // precision setting.
      if (attributes[row].isNominal()) {
        return (new Integer(attributes[row].getNumValues()));
      }
      else {
        return new Integer(owner.precision);
      }
    }
    else if (column == 5) {
      return (new Double(attributes[row].getLowerBound()));
    }
    else if (column == 6) {
      return (new Double(attributes[row].getUpperBound()));
    }
    else if (column == 7) {
      // Shows the square root of the mean weight, so a mean weight of 4.0 shows as 2.0.
      return (new Double(Math.sqrt(attributes[row].getMeanWeight())));
    }
    else if (column == 8) {
      // The total weight goes through the owner's decimal format and is parsed back, so the shown
      // Double is rounded to that format.
      return (new Double(owner.decimalFormat.format(attributes[row].getTotalWeight())));
    }
    else if (column == 9) {
      // Returning a Boolean makes getColumnClass report Boolean for this column, which JTable
      // draws as a checkbox.
      return (new Boolean(owner.selected[row]));
    }
    else {
      return null;
    }
  }

  @Override
  public final Class getColumnClass(int col)
  {
    // The class is taken from row 0's value, or is Object when there is no row.
    Object value = getValueAt(0, col);
    return (value == null ? Object.class : value.getClass());
  }

  @Override
  public final boolean isCellEditable(int row, int column)
  {
    if (column == 9) {
      return (true);
    }
    else {
      return (false);
    }
  }

  /**
   * Rows out of range are ignored. An in-range edit updates the selection only for column 9, but
   * in every case it shows the controller and marks it unprocessed.
   */
  @Override
  public final void setValueAt(Object value, int row, int column)
  {
    if ( (row < 0) || (row >= rowCount)) {
      return;
    }
    // user is toggling the Select column
    if (column == 9) {
      boolean modify = ( (Boolean) value).booleanValue();

      owner.selected[row] = modify;

      // Each toggle moves the count by exactly one, so the count stays right only if every change
      // reaches here as a real flip of the flag.
      if (modify == false) {
        owner.numSelected -= 1;
        owner.numSelectedField.setText(Integer.toString(owner.numSelected));
      }
      else {
        owner.numSelected += 1;
        owner.numSelectedField.setText(Integer.toString(owner.numSelected));
      }
    }
    owner.controller.setVisible(true);
    owner.controller.setProcessed(false);
  }

  /**
   * Counts true flags by reading each row's Select cell instead of trusting numSelected; for
   * example flags {true, false, true} give 2.
   */
  protected final int countSelected()
  {
    int count = 0;
    for (int i = 0; i < attributes.length; i++) {
      boolean tempB = ( (Boolean) this.getValueAt(i, 9)).
          booleanValue();
      if (tempB == true) {
        count++;
      }
    }
    return count;
  }

}
