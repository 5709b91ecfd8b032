/*
 * Splits each numeric attribute's range into equal-width bins. discretize sets cut points,
 * interval labels and zeroed weights, and assignBin then adds one data row's values to those
 * weights. discretize must run first, because assignBin increments weights that discretize
 * creates. Both methods skip non-numeric attributes.
 */
import java.text.NumberFormat;

// Discretizer of input data into bins
final class Discretizer2 {
	private NumberFormat format;
	
	Discretizer2() {
		format=NumberFormat.getNumberInstance();
	} // end constructor
	
	// Builds number of bins
	public final void discretize(Attribute[] attrs, String missingValue, int bins) {
		// construct intervals
		for (int n=0; n<attrs.length; n++) {
			String type=attrs[n].getType().trim();
			if (!type.equalsIgnoreCase("numeric")) continue;
			double min=attrs[n].getMin();
			double max=attrs[n].getMax();
			// With min 0, max 10 and 4 bins, the interval is 2.5 and the cut points are 0, 2.5, 5,
			// 7.5, 10.
			double interval=(max-min)/(double)bins;
			double[] values=new double[bins+1];
			for (int i=0; i<bins+1; i++) 
				values[i]=min+i*interval;
			attrs[n].setSortedValues(values);
			double[] sortedValues=attrs[n].getSortedValues();
			String[] labels=new String[sortedValues.length];
			for (int i=0; i<sortedValues.length-1; i++) {
				String label0=format.format(sortedValues[i]).trim();
			    String label1=format.format(sortedValues[i+1]).trim();
				label0=stripCommas(label0);
			    label1=stripCommas(label1);
			    // Labels are half-open with ')' except the last, which ends with '>' because a
			    // value equal to max falls in that bin.
			    if (i==sortedValues.length-2)
				labels[sortedValues.length-2]="<"+label0+"_"+label1+">";
			    else
				labels[i]="<"+label0+"_"+label1+")"; 
			}
			// The extra last label slot holds missingValue.
			labels[sortedValues.length-1]=missingValue;
			attrs[n].setLabels(labels);
		}
		// initialization of weight objects
		for (int n=0; n<attrs.length; n++) {
			if (attrs[n].getType().equalsIgnoreCase("numeric")) {
				// Creates bins+1 weights: one per bin plus the missing-value slot that matches the
				// extra label.
				attrs[n].initWeights(bins+1);
				for (int i=0; i<bins+1; i++)
					attrs[n].setWeight(i,0.0);
			} // end if
		} // end for
	} // end discretize
	
	// Assign bin attributes:
	// labels and weights
	public static void assignBin(Attribute[] attrs, String missingString, int missingBin, String[] data) {
		for (int n=0; n<attrs.length; n++) {
			if (!attrs[n].getType().equalsIgnoreCase("numeric")) continue;
			// missingBin is both the bin count and the index of the missing-value slot, so it must
			// equal the bins given to discretize for the weights to line up.
			if (data[n].equalsIgnoreCase(missingString)) {
				attrs[n].incrementWeight(missingBin);
				continue;
			}
			double value=0.0;
			try { value=Double.parseDouble(data[n]);
			} catch (NumberFormatException ex) {
				continue;
			}
			int index=0;
			double min=attrs[n].getMin();
			double max=attrs[n].getMax();
			double interval=(max-min)/(double)missingBin;
			double marker=min;
			// Out-of-range values are clamped: below min goes to bin 0, max and above go to the
			// last bin; with 0..10 and 4 bins, 6 lands in bin 2.
			if (value<min) index=0;
			else
			if (value>=max) 
				index=missingBin-1;
			else {
				for (int i=0; i<missingBin; i++) {
					if ((value>=marker) &&
							(value<marker+interval)) {
						index=i;
						break;
					}
					marker+=interval;
				}
			}
			attrs[n].incrementWeight(index);
		} // end for 1st
	} // end assignBin
	
	// Strips commas
	// out of a string
	private static String stripCommas(String s) {
		char[] c=s.toCharArray();
		char[] c2=new char[c.length];
		int count=0;
		for (int i=0; i<c.length; i++) {
			if (c[i]!=',')
				c2[count++]=c[i];
		} 
		return (String.valueOf(c2).trim());
	}
	
} // end class
