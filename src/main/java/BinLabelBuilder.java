import java.text.NumberFormat;

/** This class nominalizes all the numeric and real attributes by grouping 
    values into equally sized groups 
*/
final class BinLabelBuilder {

/**
 *  Constructor is default.
 */
    public BinLabelBuilder() {
    }

/**
 *  This method equally divides the range of each numeric or real attribute
 *  into the given number of subranges.  Each subrange is labeled as
 *  <lower_upper), the last one as <lower_upper>, and the given label is
 *  added as the final name.  All weights are reset to zero.
 */
    public final void labelBins(Attribute[] attributes, int bins, String last) {

	// Nominalize each real and numeric attribute
	for (int m = 0; m < attributes.length; m++) {
	    Attribute attr = attributes[m];
	    String type = attr.getType();
	    if ((type.equalsIgnoreCase("numeric")) || 
		(type.equalsIgnoreCase("real"))) {
		String label = last;
		double minValue = attr.getMin();
		double maxValue = attr.getMax();
		// One boundary more than bins. For example, 4 bins need 5 boundaries, giving 4 ranged
		// labels plus the final name.
		double[] examples = DataUtils.splitRange(bins, minValue, maxValue);
		attr.setSortedValues(examples);

		NumberFormat nf = NumberFormat.getNumberInstance();
		// The boundaries are read back from the attribute, and the length of that array decides
		// how many labels are built.
		examples = attr.getSortedValues();
		int values = examples.length;
		String[] names = new String[values];
		
		for (int i = 0; i < values - 1; i++) {
		    String lowerStr = nf.format(examples[i]).trim();
		    String upperStr = nf.format(examples[i+1]).trim();
		    lowerStr = DataUtils.formatLabel(lowerStr);
		    upperStr = DataUtils.formatLabel(upperStr);
		    // Only the top range ends with '>' to include its upper bound; the others end with
		    // ')'.
		    if (i == values - 2) {
			names[values-2] = "<" + lowerStr + "_" + upperStr + ">";
		    } else {
			names[i] = "<" + lowerStr + "_" + upperStr + ")";
		    }
		}
		names[values - 1] = label;

		attr.setLabels(names);
		// Every label, including the final name, starts with weight zero.
		attr.initWeights(names.length);
		for (int i = 0; i < names.length; i++) {
		    attr.setWeight(i, 0.0);
		}
	    }
	}	
    }
}
