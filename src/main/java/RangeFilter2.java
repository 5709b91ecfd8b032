// filter
public final class RangeFilter2 extends AbstractFilter {

	/**
	 * The same result object passed to the superclass, kept with its narrower type to read the
	 * filter settings.
	 */
	private SerializableOperator settings;

	// filter parameters
	private double factor;
	private int threshold;

	// constructor
	public RangeFilter2(RegressionResult result) {

		super(result);
		// The result must be a SerializableOperator, or this cast throws ClassCastException.
		settings = (SerializableOperator) result;
		factor = settings.getThreshold();
		threshold = settings.getIndex();
	}

	// filter
	public final String[] transform(String[] input) {

		// Copy of the row, so columns not in attributeList pass through unchanged.
		String[] str = new String[input.length];

		for(int i = 0; i < input.length; i++)
			str[i] = input[i];

		boolean filtered = false;
		double x;

		// for each ("selected") attribute
		for(int i = 0; i < attributeList.size(); i++) {

			int j = (Integer) attributeList.get(i);

			// A value equal to description, ignoring case, is kept as it is.
			if(input[j].equalsIgnoreCase(description)) {

				str[j] = input[j];

			} else if(attributes[j].isNumeric()) {

				// inter quartile range
				double q1 = attributes[j].getLowerQuartile();
				double q3 = attributes[j].getUpperQuartile();
				// Fences from the interquartile range: with q1 10, q3 20 and factor 1.5, min is -5
				// and max is 35.
				double min = q1 - (factor * (q3 - q1));
				double max = q3 + (factor * (q3 - q1));

				try{
					// Text that does not parse in a numeric column makes the whole row come back
					// as null.
					x = Double.parseDouble(input[j]);

				} catch(NumberFormatException exp) { return null; }

				if((x < min) || (x > max)) {

					filtered = true; // print report

					// When allowMissing is set, an out-of-range value drops the row; otherwise
					// caseSensitive caps it at the fence, and if neither is set the copied value
					// stays.
					if(allowMissing) {

						str = null;
						break;

					} else if(caseSensitive) {

						// cap value
						if(x < min)
							str[j] = Double.toString(min);
						else if(x > max)
							str[j] = Double.toString(max);
					}
				} else str[j] = input[j];

			} else {

				double count = attributes[j].getCount(input[j]);
				// A nominal value whose count is below threshold becomes description when active
				// is set; otherwise the row is dropped.
				if(count < threshold) {  // value is an outlier

					filtered = true;

					if(active) str[j] = description;
					else {

						str = null;
						break;
					}
				} else str[j] = input[j];
			}
		}

		// Rows with any out-of-range value are logged in their original form, comma-separated:
		// ["a", "5"] prints as "a,5".
		if((filtered == true) && (ReportWriter.logWriter != null)) {

			for(int i = 0; i < input.length - 1; i++)
				ReportWriter.logWriter.print(input[i] + ",");
			ReportWriter.logWriter.println(input[input.length - 1]);
		}

		return str;
	}
}
