/**
 * Sets the inherited handler to the view's DiscretizedAttribute and the filter to a RangeFilter
 * over it.
 */
public final class ModelPresenter extends FilteringSink {
	public ModelPresenter(TaskNode view) {
		super(view);
		handler = (DiscretizedAttribute) view.getOperation();
		filter = new RangeFilter(handler);
	}
}
