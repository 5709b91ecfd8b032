import java.util.ArrayList;

/**
 * Discretizes instances from continuous to discrete valued range of values.
 * 
 */
public final class Discretizer
{
  // discretized attribute entries
  private Object[][] bins;

  // missing value for input
  private String missingValue = null;

  // attributes
  private ArrayList attributes;

  // array of discretized values
  private String[] result;

  // array of cut points
  private double[] cutPoints;

  // array of bin labels
  private String[] binLabels;

  // current bin
  private int currentBin;

  // number of bins
  private int binCount;

  // current value
  private double value = 0;

  // ***********************************************************
  // constructor
  //
  // @param source The saved discretization model.
  // ***********************************************************
  public Discretizer(SavedModel source)
  {
    // get the attributes
    this.attributes = source.getChildren();

    // get the discretized attribute entries
    this.bins = source.getData();

    // The trimmed relation name marks missing values. Input matching it, ignoring case, is never
    // parsed as a number.
    missingValue = source.getRelationName().trim();

  } // end constructor

  // ***********************************************************
  // Discretise the data points for this instance.
  //
  // @param source The instance whose data is to be discretized.
  // @return String[] The discretized values.
  // ***********************************************************
  public final String[] discretize(String[] source)
  {
    // no source
    if (source == null) return null;

    // set result to null;
    result = null;

    // create new array to store result
    result = new String[source.length];

    // initialize array to source values
    for (int i = 0; i < source.length; i++)
    {
      // The result starts as a copy of the source, so columns with no bins keep their original
      // text.
      result[i] = source[i];
    }

    // go through the discretized attributes
    for (int i = 0; i < bins.length; i++)
    {
      // get attribute number
      int index = 0;

      // get the next bin
      index = ((Integer)bins[i][0]).intValue();

      // this attribute is not available in the source
      if (index < 0 || index >= source.length) return null;

      // get the value to discretize
      String pointSource = source[index];

      // ignore missing values
      if (pointSource.equalsIgnoreCase(missingValue))
      {
        // A missing value is written back in the model's own spelling, not the input's case.
        result[index] = missingValue;
        continue;
      }

      // A non-numeric value stops the whole pass. Attributes after it keep their source text, and
      // the partly filled result is returned rather than null. By contrast, an out-of-range
      // attribute index returns null.
      try
      {
        // get numerical value of this point
        value = Double.parseDouble(pointSource);
      }
      catch (NumberFormatException e)
      {
        // stop discretizing, the values done so far are returned
        System.err.println(e.getMessage());
        break;
      }

      // get the cut points and bin labels

      // set old cut-points to null to provide for garbage collection
      cutPoints = null;

      // get sorted, non-repeating points for this attribute 
      cutPoints = ((Attribute)attributes.get(index)).getSortedValues();

      // set old bin labels to null to provide for garbage collection
      binLabels = null;

      // get the bin labels for this attribute
      binLabels = ((Attribute)attributes.get(index)).getLabels();

      // initialize current bin counter
      currentBin = 0;

      // initialize bin count
      binCount = cutPoints.length;

      // go through the cut points
      if (value < cutPoints[0]) currentBin = 0;

      else if (value >= cutPoints[binCount - 1]) currentBin = binCount - 2;

      else
      {
        // iterate through all the cut points
        for (int j = 0; j < (binCount - 1); j++)
        {
          // at or above lower limit and below upper limit of jth bin
          if ((value >= cutPoints[j]) && (value < cutPoints[j + 1]))
          {
            // Bin j covers [cut j, cut j+1). Below the first cut maps to bin 0, and at or above
            // the last cut maps to bin count-2. With cuts {0, 10, 20}: -3 goes to 0, 15 to 1, and
            // 25 to 1. At least two cut points are needed, and n cuts need n-1 labels.
            currentBin = j;
            break;
          }
        }// end for
      } // end if-else
      // set the label for this attribute 
      result[index] = binLabels[currentBin];
    } // end for (i) : outer most for loop

    // set 'some' property variables to null for garbage collection
    cutPoints = null;
    // Each call allocates a new result array, so arrays returned earlier are never overwritten.
    binLabels = null;

    // return the result of discretization
    return result;
  } // end discretize


  // ***********************************************************
  // clear internal resources
  // ***********************************************************
  public final void clear()
  {
    // After clear(), any non-null source passed to discretize fails on bins, so the object cannot
    // be reused.
    bins = null;
    missingValue = null;
    attributes = null;
    result = null;
  }  // end clear method

} // end class Discretizer
