/**
 * RangeFilter   
 * This class implements transformation that maps values to a specified range.
 */
public final class RangeFilter extends AbstractFilter {
    // class attributes
    private double lowerBound;
    private double upperBound;
    
    /**
     * Minimum count a nominal value needs to be kept, taken from getBinCount.
     */
    private int threshold;
    
    private DiscretizedAttribute options;
    
    
    // class constructor
    public RangeFilter(RegressionResult options) {
        super(options);
        
        // options must be a DiscretizedAttribute, or this cast throws ClassCastException.
        this.options = (DiscretizedAttribute)options;
        
        lowerBound = this.options.getLowerBound();
        upperBound = this.options.getUpperBound();
        threshold = this.options.getBinCount();
    }// end of RangeFilter(...)
    
    
    /**
     * Returns a copy of the row with the listed attributes adjusted. It returns null when the row
     * is dropped or a listed numeric value fails to parse.
     */
    public final String [] transform(String [] attributeValues) {
        // copy data row
        String [] out = new String[attributeValues.length];
        
        for (int i = 0; i < attributeValues.length; i++) {
            out[i] = attributeValues[i];
        }// end of for(...)
        
        // set when a value falls outside the range or below the count threshold
        boolean modified = false;
        
        // Only indices in attributeList are examined; other columns pass through unchanged.
        for (int i = 0; i < attributeList.size(); i++) {
            int index = ((Integer)attributeList.get(i)).intValue();
            // value already equals the replacement label
            if (attributeValues[index].equalsIgnoreCase(description)) {
                // Values already equal to description, ignoring case, are kept as they are.
                out[index] = attributeValues[index];
            }// end of if(...)
            else {
                if (attributes[index].isNumeric()) {
                    // get current mean
                    double mean = attributes[index].getMean();
                    // get current std dev
                    double stdDev = attributes[index].getStdDev();

                    boolean outlier = false;
                    // get numeric value
                    double value;
                    
                    // check if value is numeric
                    try {
                        // An unparseable numeric value aborts the whole row with null, and nothing
                        // is logged.
                        value = Double.parseDouble(attributeValues[index]);
                        // protect against zero std dev
                        if (stdDev < 1.0E-50) {
                            // The floor avoids division by zero. With stdDev 0, any value off the
                            // mean gets a huge z-score and counts as an outlier.
                            stdDev = 1.0E-50;
                        }// end of if(...)
                    }// end of try()
                    catch (NumberFormatException e) {
                        // value is not numeric
                        return null;
                    }// end of catch(...)

                    
                    // get z-score
                    double zScore = (value - mean) / stdDev;
                    
                    // check if attribute should be transformed
                    outlier = (zScore < lowerBound) || (zScore > upperBound);
                
                    // Mean 10, stdDev 2, bounds -3..3: value 17 gives z 3.5, an outlier. With
                    // caseSensitive it is clipped to 10 + 2 * 3 = 16.
                    if (outlier) {
                        modified = true;
                        
                        // With allowMissing the row is dropped at the first outlier. Later
                        // attributes are not checked, but the original row is still logged.
                        if (allowMissing) {
                            // clear output row
                            out = null;

                            break;
                        }// end of if(...)

                        // Without caseSensitive an outlier keeps its copied value, yet the row
                        // still counts as modified.
                        if (caseSensitive) {
                            if (zScore < lowerBound) {
                                out[index] = Double.toString(mean + stdDev * lowerBound);
                            }// end of if(...)
                            else if (zScore > upperBound) {
                                out[index] = Double.toString(mean + stdDev * upperBound);
                            }// end of if(...)
                        }// end of if(...)
                    }// end of if(...)
                    else {
                        // use original value
                        out[index] = attributeValues[index];
                    }// end of else(...)
                }// end of if(...)
                else {
                    // get count of current attribute value
                    double count = attributes[index].getCount(attributeValues[index]);
                    
                    // Values seen fewer than threshold times drop the row unless active is set.
                    // When active is set, they are replaced by description.
                    if (count < threshold) {
                        modified = true;
                        
                        if (!active) {
                            // drop the row
                            out = null;
                            break;
                        }// end of if(...)
                        else {
                            // use common label
                            out[index] = description;
                        }// end of else(...)
                    }// end of if(...)
                    else {
                        // use original value
                        out[index] = attributeValues[index];
                    }// end of else(...)
                }// end of else(...)
            }// end of else(...)
        }// end of for()
        
        // Dropped rows are logged too. The original values are written, not the output.
        if (modified && (ReportWriter.logWriter != null)) {
            // log the original row
            for (int i = 0; i < (attributeValues.length - 1); i++) {
                ReportWriter.logWriter.print(attributeValues[i] + ",");
            }// end of for()
            
            ReportWriter.logWriter.println(attributeValues[attributeValues.length - 1]);
        }// end of if(...)
        
        return out;
    }// end of transform(...)
    
    
}// end of class RangeFilter
