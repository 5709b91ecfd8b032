/**
 * Adds the missing-value pattern columns to each incoming row and stores the result as the
 * node's columns.
 */
public final class FilteredDataController implements StringArrayHandler {
	private DataTableInfo info;
	private TaskNode node;
	private ColumnExpander expander;

	FilteredDataController(TaskNode node) {
		// The node's operation must be a DataTableInfo, or this cast throws.
		this.info = (DataTableInfo) node.getOperation();
		this.node = node;
		expander = new ColumnExpander(info);
	}

	public final void handle(String[] row) {
		node.setColumns(expander.mapRow(row));
	}
}
