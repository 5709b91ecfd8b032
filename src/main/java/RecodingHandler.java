/**
 * Wraps a RandomSampler over the dataset and takes the sampler's filter list as the attributes.
 * For each numeric attribute, the copy at the same index is prepared with 11 weights, 11 labels
 * and sorted values from DataUtils.splitRange(10, min, max). recode hands each row to the sampler.
 * The loop runs after initialize(prefs) and indexes attributeCopies in step with attributes, so it
 * needs at least as many copies as attributes.
 */
final class RecodingHandler extends AttributeSplitter {

    private RandomSampler recoder;

    RecodingHandler(AttributeSetData dataset, ProjectSettings prefs) {
        recoder = new RandomSampler(dataset);
        attributes = recoder.getFilterList();
        String fileName = dataset.getTitle().trim();
        this.initialize(prefs);
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = (Attribute)attributes.get(i);
            if (attribute.isNumeric()) {
                attributeCopies[i].initWeights(11);
                attributeCopies[i].setSortedValues(DataUtils.splitRange(10, attribute.getMin(), attribute.getMax()));
                attributeCopies[i].initLabels(11);
            }
        }
    }

    public final String[] recode(String[] input) {
        String[] byName = recoder.filter(input);
        return byName;
    }

    public final RandomSampler getRecoder() {
         return recoder;
    }

}
