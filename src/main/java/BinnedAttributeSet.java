/**
 * Prepares split attributes from a data set snapshot and cleans record values through a
 * ValueCleaner built from the same snapshot. After initialize, each numeric attribute copy gets
 * sorted values from DataUtils.splitRange(10, min, max), 11 labels, and weights sized to the
 * consumer's max rows plus one. Every other copy gets one weight per entry of its values list.
 */
final class BinnedAttributeSet extends AttributeSplitter {
  private ValueCleaner discretizer;

  BinnedAttributeSet(DataSetSnapshot dataSetSnapshot, ProjectSettings dataSettings) {
    discretizer = new ValueCleaner(dataSetSnapshot);
    attributes = dataSetSnapshot.getChildren();
    dataSetSnapshot.getLabel().trim();
    initialize(dataSettings);
    for (int i = 0; i < attributeCopies.length; i++) {
      if (attributeCopies[i].isNumeric()) {
        int max = 10;
        attributeCopies[i].setSortedValues(DataUtils.splitRange(max, attributeCopies[i]
                .getMin(), attributeCopies[i].getMax()));
        attributeCopies[i].initLabels(max + 1);
        attributeCopies[i].initWeights(consumer.getMaxRows() + 1);
      } else {
        attributeCopies[i].initWeights(attributeCopies[i].getValues()
                .size());
      }
    }
  }

  public final String[] translateNames(String[] recordValues) {
    String[] newValues = discretizer.cleanRow(recordValues);
    return newValues;
  }
}
