/*
 * Holds one data table's state: a clone of the input settings, the working settings table, its
 * column attributes and row records, plus source path, separator, quote, output name and selected
 * column indices. The two constructors fill different subsets of fields, and the fields the chosen
 * constructor skips stay null or false. The getters return the stored references directly.
 */
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

final class DataTableInfo implements TreeNode, Serializable {
  private ArrayList records;
  private Attribute[] columns;
  private Object[][] rows;
  private String tableName;
  private ProjectSettings tableCopy;		  // the "input" table
  private ProjectSettings table;		          // the main working table
  private String sourcePath;
  private String separator;
  private String quote;
  private String outputName;
  private int[] selectedColumns;
  private boolean modified;

  DataTableInfo( ProjectSettings input, ProjectSettings table, ArrayList records, Object[][] rows,
                 String tableName, String sourcePath, String separator, int unused ) {
    // The input settings are cloned, so getInput returns a separate copy, while columns are read
    // from the passed-in input object itself.
    this.tableCopy = (ProjectSettings)input.clone();
    this.table = table;
    this.rows = rows;
    this.tableName = tableName;
    this.columns = input.getEntries();
    this.sourcePath = sourcePath;
    this.separator = separator;
    this.records = records;
  }

  /**
   * This constructor leaves rows and separator null, so getRows and getSeparator return null for
   * objects built here.
   */
  DataTableInfo( ProjectSettings input, ProjectSettings table, ArrayList records,
                 String tableName, File file, String path,
                 String sourcePath, String quote, String outputName, int[] selected,
                 boolean modified, int unused ) {
    this.tableCopy = (ProjectSettings)input.clone();
    this.table = table;
    this.tableName = tableName;
    this.columns = input.getEntries();
    this.sourcePath = sourcePath;
    this.quote = quote;
    this.outputName = outputName;
    this.selectedColumns = selected;
    this.modified = modified;
    this.records = records;
  }

  public final ProjectSettings getInput() {
    return tableCopy;
  }

  public final ProjectSettings getOutput() {
    return table;
  }

  /**
   * Replaces the working table that getOutput returns; the cloned input that getInput returns is
   * left unchanged.
   */
  public final void setInput( ProjectSettings table ) {
    this.table = table;
  }

  public final Attribute[] getColumns() {
    return columns;
  }

  public final Object[][] getRows() {
    return rows;
  }

  public final String getName() {
    return tableName;
  }

  /**
   * Returns the same table name as getName.
   */
  public final String getKind() {
    return tableName;
  }

  public final String getSourcePath() {
    return sourcePath;
  }

  public final String getSeparator() {
    return separator;
  }

  public final String getQuote() {
    return quote;
  }

  public final String getOutputName() {
    return outputName;
  }

  public final int[] getSelectedColumns() {
    return selectedColumns;
  }

  public final boolean isModified() {
    return modified;
  }

  public final ArrayList getChildren() {
    return records;
  }
}
