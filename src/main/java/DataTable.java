/**
 *	Stores the identifying information for each attribute once it is adjusted to fit within configured settings.
*/
public final class DataTable extends AttributeSplitter {
	/** Picks out the particular ranges in which the points in a set will go */
	private SubsetSelector converter;
	
	public DataTable(ColumnConfig config, ProjectSettings discSettings) {
		// The selector is created even for a null config. In that case attributes stays unset and
		// convertRow still delegates to the selector.
		converter = new SubsetSelector(config);
		if (config == null) {
			return;
		}
		//-Arraylist of all attributes with max, min, type, number of values, and values identified for each
		attributes = config.getChildren();
		ProjectSettings discretizationSettings = discSettings;
		
		initialize(discretizationSettings);
		int length = attributeCopies.length;
		for (int i = 0; i < length; i++) {
			String type = attributeCopies[i].getType();
			//if numerical attribute
			if (type.equals("numeric")) {
				//find bins
				double min = attributeCopies[i].getMin();
				double max = attributeCopies[i].getMax();
				// Numeric attributes get bins computed from min and max with 10 as the first
				// createBins argument.
				int lowLimit = 10;
				double[] bounds = DataUtils.splitRange(lowLimit, min, max);
				attributeCopies[i].setSortedValues(bounds);
				attributeCopies[i].initLabels(11);
				// For example, if consumer.getMaxRows() returns 10, the range size is 11.
				attributeCopies[i].initWeights(consumer.getMaxRows() + 1);	//Set the max number of potential values for each attribute to one more than the number of subranges for the numeric data
			} else {
				// Non-numeric attributes get one range slot per listed value.
				attributeCopies[i].initWeights(attributeCopies[i].getValues().size());
			}
		}
	}
	
	public final String[] convertRow(String[] values) {
		return converter.select(values);
	}
}
