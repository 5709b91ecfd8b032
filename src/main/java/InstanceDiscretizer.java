public final class InstanceDiscretizer implements NameMapper
{
  // Attributes of the model.
  private Attribute[] attributes = null;
  
  // The index of the class attribute.
  private int classIndex = -1;
  
  // The "lower" bounds of intervals for numerical attributes.
  private double[][] lowerBounds = null;
  
  // The "higher" bounds of intervals for numerical attributes.
  private double[][] upperBounds = null;
  
  // The value of a missing value in data.
  private String missingValue = null;
  
  // Models which predict missing values of the attributes.
  private SerializedModel[] valueFilters = null;
  
  public InstanceDiscretizer(NaiveBayesModel nbm)
  {
    attributes = nbm.getAttributes();
    missingValue = nbm.getInput().getPrefix().trim();
    valueFilters = nbm.getPriors();
    classIndex = nbm.getFoldIndex();
    lowerBounds = nbm.getMeanValues();
    upperBounds = nbm.getVarianceValues();  
  }
  
  // Discretizes data from a single instance.
  public final String[] applyFilter(String[] oldInstance)
  {
    String[] newInstance = new String[oldInstance.length];
    String[] backup = new String[oldInstance.length];
    boolean success = true;
    int discretizedValue = -1;
    
    System.arraycopy(oldInstance, 0, backup, 0, oldInstance.length);
    
    for(int i = 0; i < oldInstance.length; i++)
    {
      if(!attributes[i].isNumeric())
        continue;
      
      if(!oldInstance[i].equalsIgnoreCase(missingValue))
      {
        discretizedValue = discretize(i, oldInstance[i]);
        if(discretizedValue == -1)
        {
          success = false;
          break;
        }
        oldInstance[i] = String.valueOf(discretizedValue);
      }
    }

    if(success == false)
    { System.err.println("In NaiveBayesFilter: Can't discretize");
      System.arraycopy(backup, 0, oldInstance, 0, oldInstance.length);
      return null;
    }

    for(int i = 0; i < oldInstance.length; i++)
      newInstance[i] = backup[i];
    
    for(int i = 0; i < attributes.length; i++)
    {
      if(i == classIndex)
        continue; 
      if(oldInstance[i].equalsIgnoreCase(missingValue))
        if(valueFilters[i] != null)
        {
          String value = valueFilters[i].predict(oldInstance);
          if(value == null)
          {
            System.arraycopy(backup, 0, oldInstance, 0, oldInstance.length);
            return null;
          }
          else
            newInstance[i] = value;
        }
    }
    
    for(int i = 0; i < oldInstance.length; i++)
      oldInstance[i] = backup[i];
    
    return newInstance;  
  }
  
  // Finds a correct interval for input value 'val' of an attribute 'attrIndex'.
  private int discretize(int attrIndex, String val)
  {
    double value;
    int lastIndex = upperBounds[attrIndex].length - 1;
    
    try
    {
      value = Double.parseDouble(val.trim());
    }
    catch(NumberFormatException nfe)
    {
      return -1;
    }
    
    if(value < lowerBounds[attrIndex][0])
      return 0;
    
    for(int i = 0; i < upperBounds[attrIndex].length; i++)
      if(value >= lowerBounds[attrIndex][i] && value < upperBounds[attrIndex][i])
       return i;
    
    return lastIndex;
  }
}
