public final class PipedTestDataFilter
  extends AttributeSplitter
{
  private RowEncoder columnTransformer;

  /**
   * For numeric attributes, the copies get 11 weights and 11 labels. Their sorted values split the
   * attribute's min and max into 10 parts.
   */
  public PipedTestDataFilter(SplitSettings splitSettings, ProjectSettings settings)
  {
    columnTransformer = new RowEncoder(splitSettings);
    attributes = columnTransformer.getColumnList();
    splitSettings.getRelationName().trim();
    initialize(settings);
    for (int i=0; i<attributes.size(); i++)
    {
      Attribute attribute = (Attribute)attributes.get(i);
      String attrType = attribute.getType().trim();
      if (attrType.equalsIgnoreCase("numeric"))
      {
        attributeCopies[i].initWeights(11);
        attributeCopies[i].setSortedValues(DataUtils.splitRange(10, attribute.getMin(), attribute.getMax()));
        attributeCopies[i].initLabels(11);
      }
    }
  }

  /**
   * Encoding is delegated entirely to the RowEncoder built from the split settings.
   */
  public final String[] transformRow(String[] row)
  {
    String[] encodedRow = columnTransformer.encode(row);
    return encodedRow;
  }

}
