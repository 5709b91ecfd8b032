/*
 * Supplies a read-only two-column table, row position and label, listing the distinct values of
 * one non-numeric attribute. The values are sorted with NumericAwareComparator, and the entry
 * equal to the owner's dataset name is moved to the end. The one-argument constructor and the
 * early returns leave rowCount and columnCount at 0, so the table shows as empty.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

final class LabelTableModel extends AbstractTableModel {
  private String[] columnNames = { "Index", "Label" };
  private int rowCount = 0;
  private int columnCount = 0;
  private Attribute[] sources;
  private ArrayList rows = null;

  LabelTableModel ( KeyRangeSelector owner ) {
    super();
  }

  /**
   * For filterAttribute -1 or a numeric attribute, the constructor returns before any rows are
   * built, and rows stays null.
   */
  LabelTableModel( KeyRangeSelector owner, Attribute[] source, int filterAttribute ) {
    super();
    // no attribute selected
    if( filterAttribute == -1 ) return;
    // don't allow numeric attributes
    if( source[ filterAttribute ].isNumeric() ) return;
    sources = source;
    rows = new ArrayList();
    // build rows
    // distinct values and row data
    HashMap uniques = sources[ filterAttribute ].getValues();
    // sort it
    TreeMap map = new TreeMap( new NumericAwareComparator() );
    // The TreeMap re-sorts the attribute's value map by key, and each entry's value is a
    // SortableValue.
    map.putAll( uniques );
    SortableValue dataSet = null;		// "df #"
    Set set = map.entrySet();
    for( Iterator mit = set.iterator(); mit.hasNext(); ) {
      Map.Entry pair = (Map.Entry)mit.next();
      SortableValue stored = (SortableValue)pair.getValue();
      // extract "df #" and place it last
      if( stored.getValue().equals( owner.datasetName ) )
	dataSet = stored;
      else
	rows.add( stored );
    }
    // If no entry matches, no last row is added.
    if( dataSet != null )
      rows.add( dataSet );	// the last row
    rowCount = rows.size();
    columnCount = columnNames.length;
  }

  public final int getColumnCount() {
    return columnCount;
  }

  public final int getRowCount() {
    return rowCount;
  }

  public final String getColumnName( int col ) {
    return columnNames[ col ];
  }

  public final Object getValueAt( int row, int col ) {
    // columns are: row #, value
    if( row < 0 || row >= rowCount || col < 0 || col >= columnCount )
      return null;
    // Column 0 shows the row's position, not a stored index: the third row shows 2.
    if( col == 0 )
      return new Integer( row );
    else if( col == 1 )
      return ( (SortableValue)rows.get( row ) ).getValue();
    else
      return null;
  }

  public final Class getColumnClass( int col ) {
    // The column class is taken from row 0; in an empty model getValueAt returns null there, which
    // gives Object.class.
    Object value = getValueAt( 0, col );
    return value == null ? Object.class : value.getClass();
  }

  public final boolean isCellEditable( int row, int col ) {
    return false;
  }

  /**
   * After release, getColumnName and getValueAt for the label column would fail, because their
   * arrays are null while rowCount is kept.
   */
  public final void release() {
    columnNames = null;
    sources = null;
    rows = null;
  }
}
