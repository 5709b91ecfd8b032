/**
 * Decimal scaling of the listed attributes. For each entry of rows, whose first element is an
 * attribute index, it divides that attribute's largest absolute min or max by 10 until the result
 * is below 1, counting the steps. For example, 250 needs 3 steps, so factor 1000 turns the label
 * "125" into "0.125". If the largest value is below 1 the factor is 1. Labels at other indices are
 * copied unchanged. A non-numeric label that equals title, ignoring case, becomes title; any other
 * non-numeric label prints an error and the method returns null.
 */
public final class DecimalScaler
  extends ScaleSettings
{
  public DecimalScaler(DatasetInfo config)
  {
    super(config);
  }

  @Override
  public final String[] convertLabels(String[] labels)
  {
    String[] convertedLabels = new String[labels.length];
    for (int i=0; i<labels.length; i++)
      convertedLabels[i] = labels[i];
    for (int i=0; i<rows.length; i++)
    {
      int index = ((Integer)rows[i][0]).intValue();
      double maxValue = Math.max(Math.abs(attributes[index].getMax()), Math.abs(attributes[index].getMin()));
      int divisor = 0;
      if (maxValue >= 1.0)
        do
        {
          maxValue = maxValue/10.0;
          divisor++;
        } while (maxValue >= 1.0);
      double factor = Math.pow(10.0, divisor);
      try
      {
        double d = Double.parseDouble(labels[index]);
        double newValue = d/factor;
        convertedLabels[index] = String.valueOf(newValue);
      }
      catch (NumberFormatException numberEx)
      {
        if (labels[index].equalsIgnoreCase(title))
          convertedLabels[index] = title;
        else
        {
          System.err.println("Invalid numerical value in PipedTestDataDecimalScaler");
          return null;
        }
      }
    }
    return convertedLabels;
  }
}
