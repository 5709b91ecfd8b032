/*
 * Holds a named attribute's index and its distinct string values in the order they were added.
 */
import java.io.Serializable;
import java.util.ArrayList;

final class NominalAttribute implements Serializable
{
  private String name = null;
  private int index = 0;
  private ArrayList values = null;
  
  NominalAttribute()
  {
    name = null;
    values = new ArrayList();
  }
  
  
  final String getName()
  {
    return name;
  }
  
  final void setName(final String n)
  {
    name = n;
  }
  
  final void setIndex(final int i)
  {
    index = i;
  }
  
  final int getIndex()
  {
    return index;
  }
  
  final int getValueCount()
  {
    return values.size();
  }
  
  final ArrayList getValues()
  {
    return values;
  }
  
  final int indexOfValue(final String v)
  {
    for (int i = 0; i < values.size(); i++)
    {
      // A null argument throws here. Lookup ignores case while addValue compares exactly, so "A"
      // and "a" can both be stored and this returns the first.
      if (v.equalsIgnoreCase((String)values.get(i)))
      {
        return i;
      }
    }
    return -1;
  }
  
  final void addValue(String v)
  {
    // Trimmed before the duplicate check, so " x " and "x" count as one value.
    if (v != null)
      v = v.trim();
    
    if (values != null && !values.contains(v))
      values.add(v);
  }
}
