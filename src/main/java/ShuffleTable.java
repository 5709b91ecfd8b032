/**
 * The implementation of the class used to build tables from input data for processing. 
 */
public final class ShuffleTable extends AttributeSplitter
{	
	private SubsampleFilter shuffler;
	
	/**
	 * Builds the filter for the case records and initializes the attribute copies. For 
	 * numeric attributes, the weights, the sorted bin values and the labels are established.
	 *
	 * @param	caseData			the object that stores the case records
	 * @param	prevLearner			the object that stores the previous model
	 */
	public ShuffleTable(CaseRecord caseData, 
				        ProjectSettings prevLearner)
	{			
		super();
						
		shuffler   = new SubsampleFilter(caseData);
		// The loop below indexes attributeCopies in step with this list, so both must hold the
		// attributes in the same order.
		attributes = shuffler.getSelectedAttributes();
					
		super.initialize(prevLearner);
		
		for (int i = 0; i < attributes.size(); i++)
		{		
			Attribute attribute = (Attribute)attributes.get(i);
			String dataType = attribute.getType().trim();
		
			// The type is trimmed and compared without case, so " Numeric " also counts as
			// numeric.
			if (dataType.equalsIgnoreCase("numeric"))
			{
				// Weights and labels get one slot more than the bin count: 10 bins give 11 slots
				// each.
				int numBins = 10;
			
				attributeCopies[i].initWeights(numBins + 1);
				attributeCopies[i].setSortedValues(DataUtils.splitRange(numBins, attribute.getMin(), attribute.getMax()));
				attributeCopies[i].initLabels(numBins + 1);
			}
			
			
		}

	}
	
	
	/**
	 * Passes one record's values through the subsample filter and returns what the filter
	 * produces.
	 */
	public final String[] shuffle(String[] values)
	{
		String[] newValues = shuffler.filter(values);
		
		return newValues;
	}
		
	public final SubsampleFilter getShuffler()
	{
		return shuffler;
	}
	
}
