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
      childColumns = root.getChildren();
      super.initialize(inputs);
      for (int i = 0, len = attributes.length; i < len; i++) {
         if (attributes[i].getType().equals("numeric")) {
            // Numeric attributes get a filter with 10 intervals over their min and max, plus 11
            // labels, one more than the intervals.
            attributes[i].setFilter(
                  DataUtils.splitRange(
                  // number of intervals
                  10,
                  // minimum value of this numeric attribute.
                  attributes[i].getMin(),
                  // maximum value of this numeric attribute
                  attributes[i].getMax()
                  ));
            attributes[i].initLabels(11);
            // Numeric weights are sized to the attribute count plus one. Nominal weights are sized
            // to one per value.
            attributes[i].initWeights(consumer.getNumAttributes() + 1);
         } else {
            attributes[i].initWeights(attributes[i].getValues().size());
         }
      }
   }


   public final String[] filterNames(final String[] names) {
      final String[] filtered = dataModel.select(names);
      return filtered;
   }
}
