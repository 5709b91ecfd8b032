/**
 * The row filter of the Select Rows node: a row passes when its values fall in the selected
 * ranges of the prepared data set.
 */
final class NumericColumnTable extends AttributeSplitter {

	private ValueRangeMatcher matcher;

	public NumericColumnTable(PreparedDataSet result, ProjectSettings reference) {
		this.matcher = new ValueRangeMatcher(result);
		this.attributes = result.getChildren();
		this.initialize(reference);
	}

	/**
	 * Returns the row, or null when the row is dropped.
	 */
	public final String[] filterNames(String[] row) {
		return this.matcher.filter(row);
	}
}
