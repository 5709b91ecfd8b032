/**
 * Callback interface for dynamic actions performed when attributes 
 * are added or removed.
 */
public abstract interface SelectionListener3 
{
	/**
	 * Callback method for attributes added.
	 *
	 * @param lengths the attributes added
	 */
    public void onRowsAdded(Attribute[] lengths);
    
	/**
	 * Callback method for attributes removed.
	 *
	 * @param lengths the attributes removed
	 */
    public void onRowsRemoved(Attribute[] lengths);
}
