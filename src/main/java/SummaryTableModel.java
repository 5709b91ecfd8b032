/**
 * Attribute splitter whose row values pass through a value mapper.
 */
final class SummaryTableModel extends AttributeSplitter {

  /** Mapper applied to the values of each row. */
  private RowFilter mapper;

  /**
   * ctor. Create a new instance from the configured attributes and the
   * project settings.
   * @param xml Reference to all preprocessing settings.
   * @param settings Current project settings.
   * @param inputMapper Mapper for translating the values in each
   *     table row.
   */
  SummaryTableModel(final ProcessingConfig xml,
    final ProjectSettings settings, final RowFilter inputMapper) {

    mapper = inputMapper;
    // attributes is set before initialize, and attributeCopies is read only after it.
    attributes = xml.getChildren();
    initialize(settings);

    for (int i = 0; i < attributeCopies.length; i++) {

      // initialize weights, labels for each table's attributes
      if (attributeCopies[i].getType().equals("numeric")) {
        // Numeric attributes get 10 intervals between min and max, with 11 labels, one more than
        // the interval count.
        attributeCopies[i].setSortedValues(
          DataUtils.splitRange(
          10, attributeCopies[i].getMin(), attributeCopies[i].getMax()));
        attributeCopies[i].initLabels(11);
        // One weight slot for each row up to the consumer's maximum, plus one.
        attributeCopies[i].initWeights(consumer.getMaxRows() + 1);
      } else {
        // Nominal attributes get one weight per distinct value.
        attributeCopies[i].initWeights(
          (attributeCopies[i].getValues()).size());
      }
    }
  }

  /**
   * Map the values of one row.
   *
   * @param record   Values of the row.
   * @return Mapped values.
   */
  public final String[] mapValues(final String[] record) {
    // Values are translated only by the mapper given to the constructor.
    String[] values = mapper.filterRows(record);
    return values;
  }
}
