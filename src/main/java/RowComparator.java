/*
 * Orders two rows by walking the table's sort keys in sequence, comparing that key column's values
 * in both rows with the column's comparator, and returning the first nonzero result.
 */
import java.util.Comparator;
import java.util.Iterator;

// RowComparator class used for table sorting. 

final class RowComparator implements Comparable 
{
  int rowIndex;
  
  private SortableTableModel table;
  
  public RowComparator(SortableTableModel table, int rowIndex) 
  { 
    this.table = table; 
    this.rowIndex = rowIndex; 
  }
  
  public final int compareTo(Object o) 
  {
    int r1 = rowIndex;
    int r2 = ((RowComparator) o).rowIndex;
    
    for (Iterator it = table.sortKeys.iterator(); it.hasNext();) 
    {
      IntPair key = (IntPair) it.next();
      int c = key.first;
      Object o1 = table.model.getValueAt(r1, c);
      Object o2 = table.model.getValueAt(r2, c);
      
      int d = 0;
      
      if(o1 == null && o2 == null)
        d = 0;
      else if (o1 == null) // Define null less than everything.
        d = -1;
      else if (o2 == null)
        d = 1;
      else
      {
        Comparator comparator = table.getComparator(c);
        d = comparator.compare(o1, o2);
      }
      
      // A key whose second value is -1 marks a descending column, so the result is negated; later
      // keys only break ties.
      if(d != 0)
        return key.second == -1 ? -d : d;
    }
    return 0;
  }
}
