/**
 * Runs each incoming string row through the range matcher and stores the result as the owner's
 * columns.
 */
public final class TextFilterHandler implements StringArrayHandler {
	private PreparedDataSet dataset;
	private TaskNode owner;
	private ValueRangeMatcher filter;

	public TextFilterHandler(TaskNode owner) {
		// The owner's operation must be a PreparedDataSet, or this cast throws.
		this.dataset = ((PreparedDataSet) owner.getOperation());
		this.owner = owner;
		filter = new ValueRangeMatcher(this.dataset);
	}

	public final void handle(String[] values) {
		String[] filtered = filter.filter(values);
		owner.setColumns(filtered);
	}
}
