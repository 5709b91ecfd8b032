import java.util.ArrayList;

/**
 * Supports Database table creation.
 */
final class TableBuildTask extends AbstractDatabaseDialog {
    // swing worker that builds the table
    TableImportWorker importWorker;

    public TableBuildTask(ProjectSettings parameters, FlowNode sourceView, DataPreparator owner) {
        super(parameters, sourceView, owner);
    }

    /**
     * Sets data source for this dialog.
     *
     * @param parameters parameters settings for this data source
     * @param sourceView source settings for the source data source
     */
    @Override
    public final void setInputs(ProjectSettings parameters, ProjectSettings sourceView) {
        super.setInputs(parameters, sourceView);
    }

    /**
     * Starts building the table in the background.
     */
    @Override
    public final void buildLayout() {
        FlowNode node;
        // get the settings object for the source view
        ProjectSettings settings = (node = DataUtils.findSourceNode(context)).getOutParams();
        ArrayList sourceSnapshot;
        // build a list of parent-children nodes
        GraphPanel.updateSamples(sourceSnapshot = DataUtils.buildFilterList(context, node));
        // The same node list is handed to the worker below.
        statusPanel.reset();
        // indicate that the table is being created
        statusLabel.setMessage("Creating table, please wait ...");
        messages.setMessage("");
        // The run button is disabled before the worker starts, so a second run cannot begin
        // meanwhile.
        browseButton.setEnabled(false);
        // Dropping the reference does not cancel a previous worker that is still running.
        if (importWorker != null) {
            importWorker = null;
        }
        // start the worker in the background
        importWorker = new TableImportWorker(this, settings, sourceSnapshot);
        // The listener is attached before execute so no progress event is missed.
        importWorker.addPropertyChangeListener(new ResultProgressListener(this));
        importWorker.execute();
    }
}
