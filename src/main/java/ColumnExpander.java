import java.util.ArrayList;

/**
 * Adds derived nominal columns to data rows, one for each selected column.
 */
final class ColumnExpander {
  private Attribute[] columns = null;
  private ArrayList outputColumns = null;
  private String matchValue;
  private String trueLabel;
  private String falseLabel;
  private int[] selectedIndexes;
  private boolean prependDerived;

  ColumnExpander(final DataTableInfo info) {
    this.columns = info.getColumns();
    // The match value is trimmed here, but row values are compared untrimmed and case-sensitively.
    this.matchValue = info.getInput().getPrefix().trim();
    this.trueLabel = info.getQuote();
    this.falseLabel = info.getOutputName();
    this.selectedIndexes = info.getSelectedColumns();
    this.prependDerived = info.isModified();
    this.outputColumns = buildOutputColumns();
  }

  public final ArrayList getOutputColumns() {
    return this.outputColumns;
  } 

  /**
   * Converts the input row into the output row according to the specification
   * in the data table descriptor
   * @param row  The input row from the input file.
   * @return  The converted output row.
   */
  public final String[] mapRow(final String[] row) {
    final String[] out = new String[this.outputColumns.size()];
    final String[] derived = new String[this.selectedIndexes == null ? 0 : this.selectedIndexes.length];
    int index;

    // A null selectedIndexes yields no derived values.
    for (int i = 0, n = derived.length; i < n; i++) {
      index = this.selectedIndexes[i];

      if (row[index].equals(this.matchValue)) {
        derived[i] = this.trueLabel;
      }
      else {
        derived[i] = this.falseLabel;
      }
    }

    // Must follow the same order as buildOutputColumns so values line up with their headers.
    if (this.prependDerived) {
      int pos = 0;

      for (int i = 0; i < derived.length; i++) {
        out[pos++] = derived[i];
      }
      for (int i = 0; i < row.length; i++) out[pos++] = row[i];
    }
    else {
      int pos = 0;

      for (int i = 0; i < row.length; i++) out[pos++] = row[i];
      for (int i = 0; i < derived.length; i++) {
        out[pos++] = derived[i];
      }
    }
    return out;
  } // End of mapRow().


  /**
   * Derives an array of attributes that describes the columns to be
   * written to the output file.
   * @return  A list of column descriptors for the output file.
   */
  private ArrayList buildOutputColumns() {
    final ArrayList out = new ArrayList();
    int index;
                                                        // Derived column is
                                                        // binary and nominal.
    final String[] valueNames = {this.trueLabel, this.falseLabel};
                                                        // Whether derived
                                                        // columns should be
                                                        // at the start.
    if (this.prependDerived) {                          // Iterate over selected
                                                        // i.e. tested columns.
      for (int i = 0; i < this.selectedIndexes.length; i++) {
        index = this.selectedIndexes[i];                // Attr name from cols.
        final String attrName = this.columns[index].getName();
                                                          // Add the MP_ prefix.
        final String derivedName = "MP_" + attrName;
        final Attribute attr = new Attribute(derivedName, "nominal");

        attr.setValueNames(valueNames);
        out.add(attr);
      }
      for (int i = 0; i < this.columns.length; i++) {
        out.add(this.columns[i]);
      }
    }
    else {                  // Otherwise assume MP_ columns are at the end.
      for (int i = 0; i < this.columns.length; i++) {
        out.add(this.columns[i]);
      }
      // The null check exists only in this branch. The prepend branch needs selectedIndexes set.
      if (this.selectedIndexes != null) {
        for (int i = 0; i < this.selectedIndexes.length; i++) {
          index = this.selectedIndexes[i];
          final String attrName = this.columns[index].getName();
          final String derivedName = "MP_" + attrName;
          final Attribute attr = new Attribute(derivedName, "nominal");

          attr.setValueNames(valueNames);
          out.add(attr);
        }
      }
    }
    return out;
  } // End of buildOutputColumns().
} // End of class ColumnExpander.
