/**
 * Passes each incoming string row through an InstanceDiscretizer built over the operation's
 * NaiveBayesModel and stores the result as the callback's columns. process does nothing, getFilter
 * and createView return null, and reset drops all three references.
 */
final class FilteredRowHandler implements ReductionStep, StringArrayHandler {
	
    private NaiveBayesModel dataset;
    private TaskNode callback = null;
    private InstanceDiscretizer rowFilter;

    FilteredRowHandler(TaskNode callback) {
       this.dataset = (NaiveBayesModel)callback.getOperation();
       this.callback = callback;
       rowFilter = new InstanceDiscretizer(dataset);
    }

    public final void handle(String[] input) {
        String[] byName = rowFilter.applyFilter(input);
        callback.setColumns(byName);
    }

    public final void process(ProjectSettings prefs, ProjectSettings post) { }

    public final TreeNode getFilter() {
         return null;
    }

    public final NameMapper createView(TreeNode tree) {
         return null;
    }

    /**
     * handle must not be called after reset, since rowFilter and callback are then null.
     */
    public final void reset() {
         dataset = null;
         callback = null;
         rowFilter = null;
    }

}
