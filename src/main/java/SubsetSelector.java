import java.util.ArrayList;

/**
 * Selects the values forming a filtered subset of table data values.
 */
public final class SubsetSelector
{
	/** Array containing the indices of the desired attributes. */
	private ArrayList indices;
	
	/** Constructor. */
	public SubsetSelector( final ColumnConfig filter )
	{
		// get the array of selected attribute indices
		if( filter != null ) {
			
			// Each element is an Integer position into the source record. The output keeps this
			// list's order.
			indices = filter.getExtraItems();
			
		}
		
		else {
			
			indices = null;
			
		}
	}
	
	/**
	 * Returns the desired values records by selecting the elements identified
	 * by the indices array.
	 * @param source table data values
	 * @return entries forming the attribute subset
	 */
	public final String[] select( final String[] source )
	{
		// if the indices have not been set then return the source array
		if( indices == null ) {
			
			// With no filter, the same array is returned rather than a copy.
			return source;
			
		}
		
		// otherwise create a new string array
		final String[] values = new String[indices.size()];
		
		// iterate over the set of useable indices
		for( int i = 0; i < indices.size(); i++ ) {
			
			// get the index mapping this element to the source array
			final int k = ( (Integer)indices.get(i) ).intValue();
			
			// store the source value in the values array
			values[i] = source[k];
			
		}
		
		// return the new values array
		return values;
	}
}
