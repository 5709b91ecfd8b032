/**
 * Converts the incoming values and passes them on to the task node.
 */
public final class ResultsAdapter implements StringArrayHandler
{
	private TaskNode node;

	private DatasetInfo info;

	private SoftMaxScaler scaler;

	/** Creates a new instance of ResultsAdapter */
	public ResultsAdapter(TaskNode node)
	{
		// The node's operation must be a DatasetInfo, otherwise construction fails with a
		// ClassCastException.
		this.info = (DatasetInfo) node.getOperation();
		this.node = node;
		scaler = new SoftMaxScaler(info);
	}

	@Override
    public final void handle(String[] values)
	{
		// Labels are converted by the scaler before they reach the node.
		values = scaler.convertLabels(values);

		node.setColumns(values);
	}
}
