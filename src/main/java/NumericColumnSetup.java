/**
 * Sets up the columns for a list of attributes, deriving values for numeric ones.
 */
final class NumericColumnSetup extends AttributeSplitter {

	private NameMapper converter;

	/**
	 * Constructor for numeric columns.
	 * 
	 * @param inputSettings                             Settings containing original and working sets of attributes.
	 * @param activeOutputSettings              The project's output settings.
	 * @param converter                             The names mapper. 
	 */
	NumericColumnSetup(SerializableBase inputSettings, 
			ProjectSettings activeOutputSettings, NameMapper converter) {
		super();
		this.converter = converter;
		attributes = inputSettings.getChildren();
		// initialize runs first because the loop below reads attributeCopies.
		initialize(activeOutputSettings);
		for (int i=0; i<attributeCopies.length; i++) {
			String type = attributeCopies[i].getType();
			// A numeric attribute gets 10 intervals between its min and max. These have 11
			// boundaries, hence 11 labels. Its weights are sized to consumer.getMaxRows()+1.
			if (type.equals("numeric")) {
				// compute values between the minimum and maximum
				attributeCopies[i].setSortedValues(DataUtils.splitRange (10, attributeCopies[i].getMin(), attributeCopies[i].getMax()));
				// set numeric labels
				attributeCopies[i].initLabels(11);
				attributeCopies[i].initWeights(consumer.getMaxRows()+1);
			}
			else {
				// A non-numeric attribute gets one weight per value in its value list.
				attributeCopies[i].initWeights(attributeCopies[i].getValues().size());
			}
		}
	}

	/**
	 * Converts the names of the given attributes to labels recognized by the user.
	 * 
	 * @return                                                      The converted labels.
	 */
	public final String[] convertNames(String[] names) {
		return converter.applyFilter(names);
	}
}
