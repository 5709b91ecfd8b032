/**
	Z-score scaler.
 */
public final class ZScoreScaler extends ScaleSettings {
	/**
		Constructs a Z-score scaler.
		@param info the dataset descriptor
	 */
	public ZScoreScaler(final DatasetInfo info) {
		// construct a scale-setting object
		super(info);
	}
	
	/**
		Scales the numerical values of a row.
		@param labels a string array of row values in the dataset
		@return an array of scaled values, or null if a value is invalid
	 */
	@Override
	public final String[] convertLabels(final String[] labels) {
		// The copy lets unscaled columns pass through unchanged and leaves the input array
		// untouched.
		final String[] valArray = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			valArray[i] = labels[i];
		}
		
		for (int i = 0; i < rows.length; i++) {
			// Each entry of rows holds its column index as an Integer in slot 0.
			final int column = (Integer) rows[i][0];
			final double average = attributes[column].getMean();
			final double stdd = attributes[column].getStdDev();
			try {
				final double value = Double.parseDouble(labels[column]);
				final double scaledValue;
				// a near-zero deviation is treated as 1
				if (stdd < 1.0e-50) {
					// Only the mean is subtracted: value 5, mean 3 gives 2.0.
					scaledValue = (value - average);
				} else {
					// Example: value 7, mean 5, deviation 2 gives 1.0.
					scaledValue = (value - average)/stdd;
				}
				valArray[column] = String.valueOf(scaledValue);
			} catch (final NumberFormatException e) {
				// The missing value matches case-insensitively and is kept; any other unparsable
				// value rejects the whole row.
				if (!labels[column].equalsIgnoreCase(title)) {
					System.err.println("Invalid numerical value in Z-score scaler!");
					return null;
				} else {
					valArray[column] = title;
				}
			}
		}
		return valArray;
	}
}
