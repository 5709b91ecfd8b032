public final class AttributeSetupPanel extends AttributeSplitter {
   private AttributeFilter dataModel;


   /**
    * Constructs panel
    * @param root Root of the attribute tree
    * @param inputs Input model
    */
   public AttributeSetupPanel(final ColumnConfig root, final ProjectSettings inputs) {
      // The filter and child columns are set before initialize. attributes is read only after
      // initialize has run.
      dataModel = new AttributeFilter(root);
      attributes = root.getChildren();
      super.initialize(inputs);
      for (int i = 0, len = attributeCopies.length; i < len; i++) {
         if (attributeCopies[i].getType().equals("numeric")) {
            // Numeric attributes get a filter with 10 intervals over their min and max, plus 11
            // labels, one more than the intervals.
            attributeCopies[i].setSortedValues(
                  DataUtils.splitRange(
                  // number of intervals
                  10,
                  // minimum value of this numeric attribute.
                  attributeCopies[i].getMin(),
                  // maximum value of this numeric attribute
                  attributeCopies[i].getMax()
                  ));
            attributeCopies[i].initLabels(11);
            // Numeric weights are sized to the attribute count plus one. Nominal weights are sized
            // to one per value.
            attributeCopies[i].initWeights(consumer.getColumnCount() + 1);
         } else {
            attributeCopies[i].initWeights(attributeCopies[i].getValues().size());
         }
      }
   }


   public final String[] filterNames(final String[] names) {
      final String[] filtered = dataModel.select(names);
      return filtered;
   }
}
