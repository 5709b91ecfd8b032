/**
 * Passes each incoming array of column labels through a DecimalScaler built from the task's
 * DatasetInfo operation and stores the converted labels on that task.
 */
public final class FilteringDelegate implements StringArrayHandler {
	private DecimalScaler filter;
	private TaskNode      owner;
	private DatasetInfo   dataSet;
	
	public FilteringDelegate(TaskNode owner) {
		dataSet = (DatasetInfo)owner.getOperation();
		this.owner = owner;
		filter = new DecimalScaler(dataSet);
	}
	
	public final void handle(String[] columns) {
		String[] twins = filter.convertLabels(columns);
		owner.setColumns(twins);
	}
}
