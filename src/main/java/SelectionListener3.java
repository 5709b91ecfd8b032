/**
 * Callback interface for dynamic actions performed when attributes 
 * are added or removed.
 */
public abstract interface SelectionListener3 
{
	/**
	 * Callback method for attributes added.
	 *
	 * @param attributes the attributes added
	 */
    public void onRowsAdded(Attribute[] attributes);
    
	/**
	 * Callback method for attributes removed.
	 *
	 * @param attributes the attributes removed
	 */
    public void onRowsRemoved(Attribute[] attributes);
}
