import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The Attribute class implements a single attribute, or column, in a
 * dataset. It stores the type of the attribute, its name, and its values.
 * If it is a numeric attribute, it stores various descriptive statistics
 * relevant to it. If it is a nominal attribute, it stores the occurrence
 * counts and percentages of each occurrence.
 */

final class Attribute
   implements Serializable, Cloneable   {


/** The total number of instances */
  private long total = 0;

/** The name of the attribute */
  private String name = null;


/** The type of the attribute */
  private String type = null;


/** A HashMap to store the various values this attribute assumes */
  private HashMap values = null;


/**
 * The mean value of the attribute. This is an optional statistic that
 * is computed, and only supplied for numeric attributes.
 */
   private double mean = 0;


/** The median value of the attribute */
   private double median = 0;

/** The lower quartile value of the attribute */
   private double lowerQuartile;

/** The upper quartile value of the attribute */
   private double upperQuartile;

/** The minimum value of the attribute */
   private double min = 1E300;

/** The maximum value of the attribute */
   private double max = -1E300;

/** The minimum weight value of the attribute */
   private double minWeight = 1E300;

/** The maximum weight value of the attribute */
   private double maxWeight = -1E300;

/** The range of values of the attribute. Range = max - min */
   private double range = 0;

/** The midpoint value = (max + min) / 2 */
   private double midpoint = 0;

/** The variance of the attribute's values */
   private double variance = 0;


/** The standard deviation of the attribute's values */
   private double stdDev = 0;


/** The name of the most occurring value of the attribute */
   private String modeName = "";

/** The integer count of the highest-occuring attribute value */
   private int modeCount = 0;


/** The sum of all values of the attribute */
   private double sum = 0;


/** The sum of the squares of all values of the attribute */
   private double sumSquares = 0;


/** The number of instances with this attribute missing */
   private long missingCount = 0;


/** The percentage of all instances that have this attribute missing */
   private double missingPercent = 0;

  /**
   * Default cap on labels; both constructors and reset() set it back to 10.
   */
  private int maxLabels = 10;

/** The index of the mode value */
  private int modeIndex = 0;


/**
The array of sorted values.
*/
  private double[] sortedValues;

/**
   The array of labels.
*/
  private String[] labels;


/**
   THe array of weights.
*/
  private double[] weights;

/**
   The temporary array.
*/
  private double[] buffer;

/** The entropy value of the attribute */
   private double entropy = 0;


   private double numericEntropy = 0;


  private double meanSum = 0;


/** The lower bound  */
  private double lowerBound;

/** The upper bound */
  private double upperBound;


/** The mean weight */
  private double meanWeight;

/** The total weight */
  private double totalWeight;


/** The color used to display the attribute. */
   private Color color;

/** The label used to display the attribute. */
   private String label;


/** The description text of the attribute. */
   private String description;

/** The filter of the attribute. */
  private DateAttributeConfig filter;

/** Is this attribute dirty? */
   private boolean dirty = false;


/**
 Implements the default constructor.
*/
  Attribute()   {
    // The values map exists from the start, so addValue and resetCounts work before setValues is
    // called. Name and type stay null here, and isNumeric needs a non-null type, so call setType
    // first.
    values = new HashMap();
    maxLabels = 10;
  }


/**
 Implements the constructor. Initializes the name, type and values variables.

 @param nm The name of the attribute
 @param tp The type of the attribute
 */
  Attribute(String nm, String tp)   {
    name = nm;
    type = tp;
    values = new HashMap();
    maxLabels = 10;
  }

/**
 Sets the total.
 @param val The total.
*/
   public final void setTotal(long val) { total=val; }

/**
 Returns the label.
*/
   public final String getLabel() { return label; }

/**
 Sets the label.
 @param val The label.
 */
  public final void setLabel(String val)   {
    label = val;
  }

/**
 Sets the description.
 @param val The description.
 */
   public final void setDescription(String val)   {
    description = val;
  }

/**
 Returns the description.
 */
   public final String getDescription()
  {
     return description;
  }


/**
 Sets the filter of the attribute.
 @param val The filter.
 */
  public final void setFilter(DateAttributeConfig val)   {
    filter = val;
  }

/**
 Returns the filter of the attribute.
 */
   public final DateAttributeConfig getFilter()   {
    return filter;
  }


/**
 Sets whether the attribute is dirty.
 @param val The flag.
*/
   public final void setDirty(boolean val)   { dirty=val; }


/**
 Is the attribute dirty?
*/
   public final boolean isDirty()   {
    return dirty;
  }


/**
 Resets all variables, in preparation for a fresh assignment of values.
 If an attribute type transformation is performed by the user, this
 method is called to reset all variables, readying them for
 recalibration.
 */

  final void reset()
   {
  // Keeps every key in values but zeroes its count, so the set of known values survives the reset.
  // Median, quartiles, weight bounds, entropy and the label and weight arrays are not touched.
  resetCounts();
/* The mean value of the attribute. This is an optional statistic that
 * is computed, and only supplied for numeric attributes. */
      mean = 0;

/* The minimum value of the attribute */
      min = 1E300;

/* The maximum value of the attribute */
      max = -1E300;

/* The range of values of the attribute. Range = max - min */
      range = 0;

/* The midpoint value = (max + min) / 2 */
      midpoint = 0;

/* The variance of the attribute's values */
      variance = 0;

/* The standard deviation of the attribute's values */
      stdDev = 0;


/* The name of the most occurring value of the attribute */
      modeName = "";

/* The integer count of the highest-occuring attribute value */
      modeCount = 0;


/* The sum of all values of the attribute */
      sum = 0;

/* The sum of the squares of all values of the attribute */
      sumSquares = 0;


/* The number of instances with this attribute missing */
      missingCount = 0;

/* The percentage of all instances that have this attribute missing */
      missingPercent = 0;

      // Restores the same default label cap the constructors set.
      maxLabels = 10;

  }




/**
 * A lighter reset than reset(): it zeroes the counts, mean, sums and missing count, but keeps min,
 * max, range, variance, mode and missingPercent.
 */
final void resetSums() {
  resetCounts();
  mean = 0;
  sum = 0;
  sumSquares = 0;
  missingCount = 0;
}


/**
 Yields the name of the Attribute
 <br><b>pre</b> None
 <br><b>post</b> The name of the attribute is returned
 @return The name of the attribute
 */

  final String getName()   {
    return name;
  }


/**
 Returns the type of the Attribute
<br><b>pre</b> None
<br><b>post</b> The type of the attribute is returned
 */

  final String getType()   {
    return type;
  }


/**
 * Returns the HashMap that stores the attribute's values
 *
 * <br><b>pre</b> None
 * <br><b>post</b> The HashMap is returned
 * @return A Hashmap containing the attribute's values
 */
  final HashMap getValues()   {
    return values;
  }


/**
 Sets the name of the attribute

<br><b>pre</b> nm is not empty
<br><b>post</b> The name of the attribute is set to nm

 @param nm The name of the attribute
 */

  final void setName(String nm) {
    this.name = nm;
  }


/**
 Sets the type of the attribute

<br><b>pre</b> tp is not empty
<br><b>post</b> Sets the type of the attribute to tp
 @param tp The type of the attribute
 */

  final void setType(String tp) {
    this.type = tp;
  }


/**
 Sets the HashMap containing the attribute's values

<br><b>pre</b> vals is not empty
 @param vals The HashMap containing the attribute's values
 */

  final void setValues(HashMap vals) {
    this.values = vals;
  }


/**
 * Sets the attribute's maximum value
 *
 * @param val The maximum value of the attribute
 */

  final void setMax(double val) {
    this.max = val;
  }


/**
 * Sets the attribute's minimum value
 *
 * @param val The minimum value of the attribute
 */

  final void setMin(double val) {
    this.min = val;
  }


/**
 * Sets the attribute's maximum weight value
 *
 * @param val The maximum weight value of the attribute
 */

  final void setMaxWeight(double val) {
    this.maxWeight = val;
  }


/**
 * Sets the attribute's minimum weight value
 *
 * @param val The minimum weight value of the attribute
 */

  final void setMinWeight(double val) {
    this.minWeight= val;
  }


/**
 * Sets the attribute's sum
 *
 * @param val The sum of the attribute
 */

  final void setSum(double val) {
    this.sum = val;
  }


/**
 * Sets the attribute's sumSquares
 *
 * @param val The sumSquares of the attribute
 */

  final void setSumSquares(double val) {
    this.sumSquares = val;
  }


final void setLowerBound(double val) {
  lowerBound = val;
}

final double getUpperBound() {
  return upperBound;
}

final void setUpperBound(double val) {
  upperBound = val;
}


final double getMeanWeight() {
  return meanWeight;
}

final void setMeanWeight(double val) {
  meanWeight = val;
}


final double getTotalWeight() {
  return totalWeight;
}

final void setTotalWeight(double val) {
  totalWeight = val;
}


/**
 Returns the wean value of the attribute. This is meaningful for numeric
 attributes only.

 @return The mean value of the attribute
 */

  final double getMean() {
    return mean;
  }

final double getMedian() {
  return median;
}

final double getLowerQuartile()   {
  return lowerQuartile;
}

final double getUpperQuartile()   {
  return upperQuartile;
}


/** Returns the minimum value of the attribute. This is meaningful
 * for numeric attributes only.
 * @return The absolute minimum value of the attribute
 */
  final double getMin() {
    return min;
  }


/** Returns the maximum value of the attribute. This is meaningful
 * for numeric attributes only.
 * @return The absolute maximum value of the attribute
 */
  final double getMax() {
    return max;
  }


/** Returns the difference between the maximum and minimum values
 * @return The range of the attribute
 */
  final double getRange() {
    return range;
  }


/**
 * Returns the standard deviation of the attribute. This is meaningful
 * for numeric attributes only.
 *
 * @return The standard deviation of the attribute
 */
  final double getStdDev() {
    return stdDev;
  }


/**
 * Returns the name of the mode of the attribute.
 * This is meaningful for nominal attributes only
 * @return The name of the mode of the attribute's values
 */

  final String getModeName() {
    return modeName;
  }


/**
 *
 * Returns the absolute number of occurrences of the mode of the
 * attribute. This is meaningful for nominal attributes only.
 *
 * @return The absolute number of occurrences of the mode of the
 * attribute's values
 */

  final int getModeCount() {
    return modeCount;
  }


/**
 Returns the sum of the values of the attribute. This is meaningful
 for numeric attributes only.

 @return The sum
 */
  final double getSum() {
    return sum;
  }


/**
 Returns the sum of the squares of the values of the attribute.
 * This is meaningful for numeric attributes only.

 @return The sum of squares
 */
  final double getSumSquares() {
    return sumSquares;
  }


/**
 Returns the absolute number of times the attribute is missing in the
 dataset.

 @return The number of instances with the attribute missing
 */
  final long getMissingCount() {
    return missingCount;
  }


final void setMissingCount(long val) {
   missingCount=val;
}

/**
 Returns the percentage of all instances of the dataset that have
 this attribute missing.
 * @return The percentage of instances with the attribute missing
 */
  final double getMissingPercent() {
    return missingPercent;
  }


/**
 Returns the entropy score of the attribute. This is computed
 by calculating the number of occurrences of each value in the
 attribute and then normalizing it to obtain a probability (p) score.
 the entropy is computed as:

 E = &#151;SUM<sub>all values</sub>: p * log(base 2) (p)

 @return The entropy score of the attribute
 */
  final double getEntropy()   {
    return entropy;
  }


final double getLowerBound()   {
  return lowerBound;
}


/**
 * Returns the number of different values the attribute assumes
 *
 * @return The number of different values the attribute assumes
 */
  final int getNumValues() {
    // Counts distinct trimmed keys, including any key used for missing values.
    return values.size();
  }



/**
 *
 * Increments the count of instances that have this attribute missing.
 */
  final void incrementMissing() {
    missingCount++;
  }


/**
 * Computes the mean value of the attribute. This is meaningful
 * for numeric attributes only.
 */
  final void computeMean()   {
    // Needs total, sum and missingCount to be filled first. n counts only the non-missing
    // instances: with total=10, missingCount=2 and sum=40, the mean is 40/8 = 5.
    long n=0;

    // When every instance is missing or total is zero, the mean is 0 rather than a division by
    // zero.
    if((n=total-missingCount)>0)
      mean = sum / (total - missingCount);
    else
      mean=0.0;
  }


/**
 * Computes the variance of the attribute. This is meaningful
 * for numeric attributes only.
 */
  final void computeVariance()   {
    // This is the sample variance with an n-1 divisor. For the values 2, 4 and 6: sum=12,
    // sumSquares=56, n=3, which gives (56 - 144/3)/2 = 4.
    double n=0;

    // At least two non-missing values are needed. With one or none the divisor would be zero or
    // negative, so the variance is 0.
    if((n = total - missingCount)>1.0)
      variance = (sumSquares - (sum * sum / n))/ (n-1.0);
     else
      variance = 0.0;
 }


/**
 * Computes the standard deviation of the attribute. This is meaningful
 * for numeric attributes only.
 */
  final void computeStdDev() {
    // Rounding in sumSquares - sum*sum/n can leave a tiny or slightly negative variance. Math.sqrt
    // of a negative gives NaN, so anything below 1e-12 is treated as zero.
    if (variance < 1e-12)
      stdDev = 0.0;
     else
      stdDev = Math.sqrt(variance);
 }


/**
 * Computes the range of the attribute. This is meaningful
 * for numeric attributes only.
 */
  final void computeRange() {
    // Reads min and max as they were set. If both still hold their initial 1E300 and -1E300, the
    // range comes out as -2E300.
    range = max - min;
}


/**
 * Computes the midpoint of the attribute. This is meaningful
 * for numeric attributes only.
 */
  final void computeMidpoint() {
    // If min and max still hold their initial opposite values, this gives 0.
    midpoint = (max + min) / 2.0;
 }


/**
 * Computes the percentage of instances with this attribute missing
 */
  final void computeMissingPercent()   {
    // For example, 3 missing out of 12 gives 25.0. With a total of zero the percentage is 0 rather
    // than NaN.
    if(total>0)
       missingPercent = (((double) missingCount / (double)total) * 100.0);
    else
       missingPercent=0.0;
  }


/**
 * Computes the mode of the attribute. The method iterates over all values
 * and finds the one with the highest count by comparing the count of
 * each SortableValue. This is meaningful for nominal attributes only.
 */
  final void computeMode(String missVal) {
    // Skips the entry whose key equals missVal, ignoring case. A null missVal excludes nothing,
    // because equalsIgnoreCase(null) is false. Only a count strictly above the best so far wins,
    // so on ties the first entry reached is kept. HashMap iteration order is unspecified, so which
    // tied value wins is not fixed. If all counts are zero, modeName stays empty and modeCount
    // stays 0.
    java.util.Map.Entry entry;
    String key;
    double d;
    String str="";
    double c = 0;

     for(Iterator iter = values.entrySet().iterator();iter.hasNext();) {
       SortableValue sv = (SortableValue)(entry=(Map.Entry)iter.next()).getValue();
       key=(String)entry.getKey();
        if(!key.equalsIgnoreCase(missVal) && (d = sv.getCount()) > c)   {
          c = d;
          str = key;
        }
    }
    modeName = str;
    modeCount = (int) c;

}


/**
 Returns an array of the occurrence counts of the values of the
 attribute. This is meaningful for nominal attributes only.

 @return An int array containing the counts of the attribute's values
 */
  final int[] getCounts() {
    java.util.Map.Entry entry;
    TreeMap treeMap=null;

     // Counts come out in the order of a TreeMap built with NumericAwareComparator. computeLabels,
     // computeWeights and getLabelList use the same order, so index i refers to the same value in
     // each array.
     treeMap = new TreeMap(new NumericAwareComparator());
     treeMap.putAll(values);
     int i=0;
     int[] counts = new int[treeMap.size()];

     for(Iterator iter = treeMap.entrySet().iterator();iter.hasNext();) {
      counts[i++]=((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).getCount();
    }

    return counts;

}


/**
 Returns an array of the occurrence counts of the values of the
 attribute excluding the one represented by missVal. This is meaningful
 for nominal attributes only.

 @param missVal String representing the missing value of the attribute
 @return An int array containing the counts of the attribute's values
 */
  final int[] getCountsExcluding(String missVal) {
    java.util.Map.Entry entry;
    SortableValue sv;
    TreeMap treeMap=null;

     treeMap = new TreeMap(new NumericAwareComparator());
     treeMap.putAll(values);
     int i=0;
      // Has one slot fewer than the number of values. This relies on exactly one value matching
      // missVal, ignoring case.
      int[] counts = new int[(treeMap.size()-1)];

     for(Iterator iter = treeMap.entrySet().iterator();iter.hasNext();) {
       sv=(SortableValue)(entry=(Map.Entry)iter.next()).getValue();
       if(!sv.getValue().equalsIgnoreCase(missVal)) {
         counts[i++]=sv.getCount();
       }
    }

    return counts;


}


/**
 Interpolates the value found at the fraction per of the total weight.
 */
private double percentile(double per, double totTemp) {
  // Walks the cumulative weights up to the first bin whose running total reaches per*totTemp, then
  // interpolates inside that bin. Example: weights {2,3,5}, totTemp=10, per=0.5. The target is 5,
  // the running totals are 2 and 5, so index=1. After stepping back, temp=2 and the fraction is
  // (5-2)/3 = 1. The bin width is always taken as sortedValues[1]-sortedValues[0], so sortedValues
  // needs at least two entries and evenly spaced bins. weights must be non-null here.
  double temp=0.0;
  int index=0;
  int i;
  double tempVar;

   for(i=0;i<weights.length;i++) {
     // If no running total reaches the target, index stays 0.
     if((temp+=weights[i])>=per*totTemp) {
       index=i;
       break;
     }
   }

   tempVar=weights[index];
   // Removes the chosen bin's own weight, leaving temp as the weight that lies below that bin.
   temp-=tempVar;

  // An absent or empty value array yields 0.0 whatever the weights are.
  if(sortedValues==null || sortedValues.length==0)
   return 0.0;
  else
   return (sortedValues[index] + (((per*totTemp)-temp)/tempVar)*((sortedValues)[1]-(sortedValues)[0]));
}


/**
 Compute the median of the data if numeric.
 */

  public final void computeMedian()   {
    // Requires weights to be non-null; there is no guard here.
    double totTemp=0.0;
    int i;


    for(i=0;i<weights.length-1;i++)
      totTemp+=weights[i];

   median=percentile(0.50,totTemp);
  }

/**
 Compute the lower quartile.
*/

  public final void computeLowerQuartile() {
    double totTemp=0.0;
    int i;

    // With no weights, the previous quartile value is kept.
    if(weights==null)
      return;

    for(i=0;i<weights.length-1;i++)
       totTemp+=weights[i];

    lowerQuartile=percentile(0.25,totTemp);
  }


/**
 Compute the upper quartile.
 */

  public final void computeUpperQuartile() {
    int i;
    double totTemp=0.0;

    if(weights==null)
      return;

     for(i=0;i<weights.length-1;i++)
       totTemp+=weights[i];

    upperQuartile=percentile(0.75,totTemp);
  }

/**
 Computes the n-1 cut points that split the weights into n equal parts.
*/

  public final double[] getQuantiles(int n) {
    int i;
    // Returns n-1 cut points. For n=4, q=0.25 and the points are taken at 0.25, 0.5 and 0.75 of
    // the total weight. n=1 gives an empty array. n must be at least 1, because n=0 asks for an
    // array of size -1.
    double q=1.0/(double)n;
    double[] ret=new double[n-1];
    double totTemp=0.0;


    for(i=0;i<weights.length-1;i++)
      totTemp+=weights[i];

    for(i=0;i<ret.length;i++)
      ret[i]=percentile((q*(i+1)),totTemp);

    return ret;
  }


final int getMaxLabels() {
  return maxLabels;
}


final void setMaxLabels(int val) {
  maxLabels=val;
}


final double[] getSortedValues() {
  return sortedValues;
}


final String[] getLabels() {
  return labels;
}


final double[] getWeights() {
  return weights;
}

final void setWeight(int i, double val) {
  weights[i]=val;
}

final void setSortedValues(double[] val) {
  sortedValues=val;
}

final void setLabels(String[] val) {
  labels=val;
}


final void initLabels(int max) {
   labels=new String[max];
}


/** Fills the label array with the trimmed values in sorted order.
 */
  final void computeLabels() {
    java.util.Map.Entry entry;
    TreeMap treeMap=null;

     treeMap = new TreeMap(new NumericAwareComparator());
        // With no values map, the labels array is left unchanged.
        if(values==null) return;
        treeMap.putAll(values);
        labels=new String[values.size()];
        int i=0;

        for(Iterator iter = treeMap.entrySet().iterator();iter.hasNext();) {
              String str = ((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).getValue().trim();
              labels[i++]=str;
          }

      }




/** Returns the trimmed values in sorted order as a Vector.
 */
  final Vector getLabelList() {
    java.util.Map.Entry entry;
    TreeMap treeMap=null;

     treeMap = new TreeMap(new NumericAwareComparator());
        // Returns null, not an empty Vector, when there is no values map.
        if(values==null) return null;
        treeMap.putAll(values);

     Vector v=new Vector();

        for(Iterator iter = treeMap.entrySet().iterator();iter.hasNext();) {
              String str = ((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).getValue().trim();
              v.add(str);
          }
       return v;
      }



  /**
   * Rebuilds labels in sorted order, leaving out values that equal val ignoring case, then puts
   * val in the last slot. The array holds exactly as many slots as there are values, so exactly
   * one stored value must match val. val itself is stored untrimmed.
   */
  final void addLabel(String val) {
    java.util.Map.Entry entry;
    TreeMap treeMap=null;

     treeMap = new TreeMap(new NumericAwareComparator());
        treeMap.putAll(values);
        int i=0;

    labels=new String[treeMap.size()];
        for(Iterator iter = treeMap.entrySet().iterator();iter.hasNext();) {
              String str = ((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).getValue().trim();
              if(!str.equalsIgnoreCase(val))
             labels[i++]=str;
          }

    labels[i]=val;
  }


/**
 * Compares trimmed text ignoring case. Returns -1 when labels is null or nothing matches. val must
 * be non-null.
 */
final int indexOfLabel(String val) {

  if(labels!=null)
   for(int i=0;i<labels.length;i++)
         if(val.trim().equalsIgnoreCase(labels[i].trim()))
           return i;

   return -1;
}


/** Fills the label and weight arrays with the sorted values and their
 * counts.
 */
  final void computeWeights() {
    java.util.Map.Entry entry;
    TreeMap treeMap=null;

     // labels[i] and weights[i] describe the same value, and the weights are raw counts. If the
     // comparator places "a" (count 3) before "b" (count 1), labels becomes {a,b} and weights
     // becomes {3,1}.
     treeMap = new TreeMap(new NumericAwareComparator());
        treeMap.putAll(values);
        int i=0;
    labels=new String[values.size()];
    weights=new double[values.size()];

        for(Iterator iter = treeMap.entrySet().iterator();iter.hasNext();) {
              String str = ((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).getValue().trim();
      labels[i]=str;
      double val = ((SortableValue)entry.getValue()).getCount();
      weights[i]=val;
    i++;
          }

      }


final void initWeights(int max) {
   weights=new double[max];

    for(int i=0;i<max;i++)
      weights[i]=0.0;
}

/**
 * i must lie within the size given to initWeights or set by computeWeights.
 */
final void incrementWeight(int i) {
  weights[i]++;
}

/**
 * Adds a value to the HashMap. If the value is already present, the
 * SortableValue that stores it is fetched, else a new SortableValue is
 * instantiated and added to the HashMap. The count of the value is then
 * incremented.
 *
 * @param valText A String representing the value
 */
final void addValue(String valText) {
  // Keys are trimmed, so " a" and "a" share one entry. Matching is case-sensitive. A new entry
  // starts at 0 and is incremented below, so it ends at 1.
  String valStrLatest = valText.trim();
  SortableValue sv=null;

   if(!values.containsKey(valStrLatest))   {
    sv = new SortableValue(valStrLatest,0);
    values.put(valStrLatest, sv);
   }
   else
    sv = (SortableValue)values.get(valStrLatest);
  sv.increment();
  }

  /**
 * Adds a value to the HashMap. If the value is already present, the
 * SortableValue that stores it is fetched and incremented. A new value
 * is only added while the HashMap holds fewer than maxValues entries.
 *
 * @param valText A String representing the value
 * @param maxValues The maximum number of distinct values
 */
final void addValueLimited(String valText, int maxValues) {
  // Once the map holds maxValues distinct keys, new values are dropped silently while existing
  // ones keep counting. With maxValues=2 and "a" and "b" present, "c" is ignored.
  String valStrLatest = valText.trim();
  SortableValue sv=null;

   if(!values.containsKey(valStrLatest)) {
     if(values.size()<maxValues) {
    sv = new SortableValue(valStrLatest,0);
    values.put(valStrLatest, sv);
    sv.increment();
    return;
     } else
       return;
   }
   else
    sv = (SortableValue)values.get(valStrLatest);
  sv.increment();
  return;
  }


/**
 * Counts only values that are already known; anything else is ignored.
 */
final void incrementValue(String valText) {
  String valStrLatest = valText.trim();
  SortableValue sv=null;

   if(values.containsKey(valStrLatest))   {
     sv = (SortableValue)values.get(valStrLatest);
     sv.increment();
   }

   return;
  }

/**
 * Adds the value with a count of 0 and leaves an existing entry's count alone.
 */
final void ensureValue(String valText) {
  String valStrLatest = valText.trim();
  SortableValue sv=null;

   if(!values.containsKey(valStrLatest))   {
     sv = new SortableValue(valStrLatest,0);
     values.put(valStrLatest, sv);
   }

   return;
  }


final boolean hasValue(String valText) {
  String valStrLatest = null;

     // A null value is reported as absent instead of failing on trim.
     if(valText==null) {
   return false;
     } else
       valStrLatest=valText.trim();


   if(values.containsKey(valStrLatest))   {
     return true;
   }

   return false;
  }


final void removeValue(String valText) {
  String valStrLatest = null;

     if(valText==null) {
   return;
     } else
       valStrLatest=valText.trim();


   if(values.containsKey(valStrLatest))   {
     values.remove(valStrLatest);
   }

   return;
  }

/**
 * Computes the counts and percentages of the values for an attribute.
 */
 final void computePercents()   {
    java.util.Map.Entry entry;
    SortableValue sv;

     if(values==null)
       return;

     // The percentage is taken over total, which includes missing instances. A count of 3 with a
     // total of 12 gives 25.0. Set total first: with a total of 0, double division gives Infinity
     // or NaN.
     for(Iterator iter=values.entrySet().iterator();iter.hasNext();)
       ((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).setNumber((((double)(sv=(SortableValue)entry.getValue()).getCount()/(double) total) * 100.0));
  }


/**
 Returns an array of the values for an attribute.
 */

final double[] getValuesArray()   {
  TreeMap treeMap=null;
    double[] ret=new double[this.values.size()];
    int i=0;

     // Holds each value's count, ordered by natural String key order rather than by
     // NumericAwareComparator.
     treeMap = new TreeMap(this.values);

    java.util.Map.Entry entry;

    for(Iterator iter=treeMap.entrySet().iterator();iter.hasNext();)
        ret[i++]=((SortableValue)(entry=(Map.Entry)iter.next()).getValue()).getCount();

        return ret;
        }


/**
 * Computes the entroy score for a nominal attribute
 */
final void computeEntropyNominal() {
    // Reads the percentages stored by computePercents, so that method must run first. Two values
    // at 50% each give an entropy of 1.
    if(!this.isNominal())   {
      return;
    }
    java.util.Map.Entry entry;
    SortableValue sv;
    double sum = 0;
    double val;

     for(Iterator iter=values.entrySet().iterator();iter.hasNext();)
       if((val=(sv=(SortableValue) (entry=(Map.Entry)iter.next()).getValue()).getNumber()/100.0)>0) {
        sum = sum + (val * (Math.log(val) / Math.log(2)));
       }
          entropy = -sum;
  }


/**
 * Turns the weights into probabilities by dividing by their sum. Weights {1,1,2} give p = .25, .25
 * and .5, for an entropy of 1.5. The result goes into the same entropy field the nominal version
 * uses.
 */
final void computeEntropyNumeric() {
  double it=0.0;
   if(this.isNumeric())   {
      if(weights==null) {
    return;
      }

      for(int i=0; i < weights.length; i++)
        it += weights[i];

    double sum = 0;
    double val;

     for(int i=0;i<weights.length;i++)
       if((val=weights[i]/it)!=0) {
        sum = sum + (val * (Math.log(val) / Math.log(2)));
       }
      entropy = -sum;
   }
  }


final void setValueNames(String[] names) {

  if(names==null)
    return;
  // Replaces the whole map, dropping existing counts. A null array keeps the current map. Names
  // that are equal after trimming collapse into one entry, and the later one wins.
  values=new HashMap();
  for(int i=0;i<names.length;i++) {
    values.put(names[i].trim(), new SortableValue(names[i].trim()));
  }
}


/**
 * Assigns all counts to 0
 */

  final void resetCounts() {
    java.util.Map.Entry entry;
    SortableValue sv;

    // Requires a non-null values map, so this cannot follow clear().
    for(Iterator iter = values.entrySet().iterator(); iter.hasNext(); ) {
       sv = (SortableValue)(entry=(Map.Entry)iter.next()).getValue();
       sv.resetCount(0);
    }
  }


/**
 * Returns the Occurrence count of the value passed in as argument.
 *
 * @param valStr A string representing the desired value
 * @return The count value of the desired value
 */
  final int getCount(String valStr)   {
    SortableValue sv = null;

    // valStr must be non-null. An unknown value returns 0.
    valStr=valStr.trim();

    if(values.containsKey(valStr)) {
      sv = (SortableValue)values.get(valStr);
      return sv.getCount();
    }

    return 0;

  }


/**
Adds the parameter value to the attribute's sum field. This method
is used mostly during dataset parsing, to avoid dataset traversal.

@param val The value to add
*/

    public final void addToSum(double val) {
      // Values are accumulated as they are parsed. computeMean and computeVariance read these
      // totals.
      sum += val;
    }

/**
Adds the square of the parameter value to the attribute's sumSquares
field. This method is used mostly during dataset parsing, to avoid
dataset traversal.

@param val The value to add
*/

    public final void addToSumSquares(double val) {
      sumSquares += (val * val);
    }


/**
 Returns true if the type of the attribute is numeric or real.
*/
  public final boolean isNumeric() {
    // Accepts "numeric" or "real" in any case. Unlike isNominal, a null type is not checked here.
    if(!type.equalsIgnoreCase("numeric") &&
       !type.equalsIgnoreCase("real"))
    return false;

    return true;
    }


/**
 Returns true if the type of the attribute is nominal.
*/
  public final boolean isNominal() {
    if(type!=null) {
      return type.equalsIgnoreCase("nominal");
    }

    return false;
  }


/**
 Sets the color of the attribute.

 @param c The Color to use.
*/
   public final void setColor(Color c)
  {
    color=c;
  }


/**
 Returns the color of the attribute.
 */
  public final Color getColor()   {
    return color;
  }



/**
 * Overrides the method in java.lang.Object. Lists up to 50 of the
 * sorted values, each followed by a comma.
 *
 * @return The String representing the Attribute
 */
  @Override
  public final String toString() {
    java.util.Map.Entry entry;
    SortableValue temp;
    String st="";
    int i=0;

     // Uses natural String key order and stops after 50 entries. Every entry, including the last,
     // is followed by ", ".
     TreeMap treeMap= new TreeMap(values);


    for(Iterator mIter = treeMap.entrySet().iterator(); mIter.hasNext() && i<50;) {
      temp=(SortableValue)(entry=(Map.Entry)mIter.next()).getValue();
      st+=temp.getValue()+", ";
      i++;
    }

    return st;
  }



/**
 * Implemnents the clone method in java.lang.Object. Clones the exact
 * entries as well as the HashMap
 *
 * @return A clone of the original Attribute object
 */
  @Override
  public final Object clone() {
    java.util.Map.Entry entry;
    Attribute att = null;

    try   {
      // super.clone copies every field by reference, including the arrays, filter and color. The
      // lines below replace name, type, values and the arrays with new objects.
      att = (Attribute) super.clone();
      // When name or type is null, the copy shares the original's values map.
      if(name == null || type == null)
        return att;
      att.name = new String(name);
      att.type = new String(type);

      SortableValue sv2;
      att.values = new HashMap();

      for(Iterator iter = values.entrySet().iterator(); iter.hasNext(); )   {
          sv2 = (SortableValue)(entry=(Map.Entry)iter.next()).getValue();
          // Each entry in the copy gets its own clone of the SortableValue.
          att.values.put(entry.getKey(), sv2.clone());
        }

      att.mean = mean;
      att.min = min;
      att.max = max;

      att.minWeight = minWeight;
      att.maxWeight = maxWeight;

      att.range = range;
      att.midpoint = midpoint;
      att.variance = variance;
      att.stdDev = stdDev;

      att.modeName = modeName;
      att.sum = sum;
      att.sumSquares = sumSquares;

      att.missingCount = missingCount;
      att.missingPercent = missingPercent;

      att.maxLabels=maxLabels;
      att.modeIndex=modeIndex;
      if(sortedValues!=null) att.sortedValues=new double[sortedValues.length];
      if(labels!=null) att.labels=new String[labels.length];
      if(weights!=null) att.weights=new double[weights.length];


      if(sortedValues!=null)
         for(int i=0;i<sortedValues.length;i++)
            att.sortedValues[i]=sortedValues[i];


      if(labels!=null)
         for(int i=0;i<labels.length;i++)
            att.labels[i]=labels[i];

      if(weights!=null)
         for(int i=0;i<weights.length;i++)
            att.weights[i]=weights[i];

      att.entropy = entropy;

      att.color = color;
      att.label = label;
      att.description=description;
      att.filter=filter;

      att.dirty = dirty;

    }
    catch(CloneNotSupportedException cns)
    { throw new InternalError(cns.toString()); }
    return att;
  }


/**
 Deletes all data in an object.

 <br><b>pre</b> None
 <br><b>post</b> All fields are set to null.
 */

  public final void clear()   {
    // Afterwards, getNumValues, resetCounts and isNumeric throw NullPointerException. Numeric
    // statistics are kept.
    name = null;
    type = null;
    values = null;
    modeName = null;

    sortedValues = null;
    labels = null;
    weights = null;
    buffer = null;
    color = null;
  }
}
