/**
 * Converts incoming labels with a LinearScalerFilter built from the node's DatasetInfo operation
 * and stores the result as the node's columns.
 */
public final class FilteredAttributeHandler implements StringArrayHandler {

    private TaskNode node;
    private DatasetInfo info;
    private LinearScalerFilter scaler;

    FilteredAttributeHandler(TaskNode node) {
        info = (DatasetInfo) node.getOperation();
        this.node = node;
        scaler = new LinearScalerFilter(info);
    }

    public final void handle(String[] labels) {
        String[] newLabels = scaler.convertLabels(labels);
        node.setColumns(newLabels);
    }

}
