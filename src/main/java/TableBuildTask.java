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
    public final void setSource(ProjectSettings parameters, ProjectSettings sourceView) {
        super.setSource(parameters, sourceView);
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
        GraphPanel.setRows(sourceSnapshot = GraphPanel.buildRows(context, node));
        // The same row list set on GraphPanel is handed to the worker below.
        statusPanel.clear();
        // indicate that the table is being created
        messageLabel.setMessage("Creating table, please wait ...");
        logPanel.append("");
        // The run button is disabled before the worker starts, so a second run cannot begin
        // meanwhile.
        runButton.setEnabled(false);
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
