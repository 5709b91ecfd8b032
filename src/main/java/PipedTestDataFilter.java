public final class PipedTestDataFilter
  extends AttributeSplitter
{
  private RowEncoder columnTransformer;

  /**
   * For numeric attributes, the copies get 11 weights and 11 labels. Their max is the bin count
   * that calculateNumBins derives from 10 and the attribute's min and max.
   */
  public PipedTestDataFilter(SplitSettings columns, ProjectSettings labels)
  {
    columnTransformer = new RowEncoder(columns);
    attributes = columnTransformer.getColumnList();
    columns.getRelationName().trim();
    initialize(labels);
    for (int i=0; i<attributes.size(); i++)
    {
      Attribute ranges = (Attribute)attributes.get(i);
      String attrType = ranges.getType().trim();
      if (attrType.equalsIgnoreCase("numeric"))
      {
        attributeCopies[i].initWeights(11);
        int bins = CardinalityMapper.calculateNumBins(10, ranges.getMin(), ranges.getMax());
        attributeCopies[i].setMax(bins);
        attributeCopies[i].initLabels(11);
      }
    }
  }

  /**
   * Encoding is delegated entirely to the RowEncoder built from the split settings.
   */
  public final String[] transformRow(String[] index)
  {
    String[] labels = columnTransformer.encode(index);
    return labels;
  }

}
