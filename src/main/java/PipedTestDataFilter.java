public final class PipedTestDataFilter
  extends AttributeSplitter
{
  private RowEncoder columnTransformer;

  /**
   * For numeric attributes, the copies get 11 weights and 11 labels. Their sorted values split the
   * attribute's min and max into 10 parts.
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
        attributeCopies[i].setSortedValues(DataUtils.splitRange(10, ranges.getMin(), ranges.getMax()));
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
