public final class RowReplacementHandler implements StringArrayHandler {
    /**
     *
     * This class scales each row and passes the result on to the task node.
     *
     */
    private TaskNode host;
    private DatasetInfo model;
    private TanhScaler replacer;

    public RowReplacementHandler(TaskNode host) {
        // The host's operation must be a DatasetInfo, or this cast fails. One scaler is built here
        // and reused for every row.
        model = (DatasetInfo) host.getOperation();
        this.host = host;
        replacer = new TanhScaler(this.model);
    }

    public final void handle(String[] row) {
        String[] newRow = this.replacer.convertLabels(row);

        this.host.setColumns(newRow);
    }
}
