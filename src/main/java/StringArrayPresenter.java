/**
 * Passes column names through a DepTreeFilter built on the view's TreeResult operation and sets
 * the filtered names as the view's columns.
 */
public final class StringArrayPresenter implements StringArrayHandler {
	private TreeResult model;
	private DepTreeFilter controller;
	private TaskNode view = null;

	StringArrayPresenter(TaskNode view) {
		model = (TreeResult)view.getOperation();
		this.view = view;
		controller = new DepTreeFilter(model);

	}

	public final void handle(String[] columnNames) {
		String[] modifiedNames = controller.applyFilter(columnNames);
		view.setColumns(modifiedNames);
		return;
	}
}
