/**
 * Builds a ValueReplacer over the owner node's operation, read as a DataTableInfo, and sets each
 * handled string array, after replacement, as the node's columns.
 */
public final class EvaluatorFilterHandler implements StringArrayHandler {
	private DataTableInfo dataset;
	private TaskNode owner;
	private ValueReplacer evaluator;

	EvaluatorFilterHandler(TaskNode owner) {
		this.dataset = ((DataTableInfo) owner.getOperation());
		this.owner = owner;
		evaluator = new ValueReplacer(this.dataset);
	}

	public final void handle(String[] values) {
		String[] replaced = evaluator.replaceValues(values);
		owner.setColumns(replaced);
	}
}
