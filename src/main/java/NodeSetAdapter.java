final class NodeSetAdapter extends AttributeSplitter {

    private IndexSelector helper;

    public NodeSetAdapter(ColumnConfig config, ProjectSettings settings) {
        helper = new IndexSelector(config);
        attributes = config.getChildren();

        initialize(settings);

        // Nominal copies get one weight per distinct value. Numeric copies get their max rescaled
        // with DataUtils.splitRange(10, min, max), 11 labels and maxRows + 1 weights.
        for (int i = 0; i < attributeCopies.length; i++) {
            if (!attributeCopies[i].isNumeric()) {
                attributeCopies[i].initWeights(attributeCopies[i].getValues().size());
            } else {
                attributeCopies[i].setSortedValues(DataUtils.splitRange(
                        10, attributeCopies[i].getMin(),
                        attributeCopies[i].getMax()));
                attributeCopies[i].initLabels(11);
                attributeCopies[i].initWeights(settings.getMaxRows() + 1);
            }
        }
    }

    public final String[] translate(String[] labels) {
        String[] newLabels = helper.selectColumns(labels);
        return newLabels;
    }

}
