import javax.swing.DefaultComboBoxModel;

/**
 * Prevent certain items from being selected
 */
public final class FilteredComboBoxModel extends DefaultComboBoxModel
{
	/** Creates a new instance of FilteredComboBoxModel */
	protected FilteredComboBoxModel(SplitPanelBuilder input)
	{

	}

	@Override
    public final void setSelectedItem(Object anObject)
	{
		// Selecting an item at index 1, 3 or 5 is silently ignored and the previous selection
		// stays. Items not in the model have index -1 and are passed on.
		if ((getIndexOf(anObject) == 1) || (getIndexOf(anObject) == 3)
				|| (getIndexOf(anObject) == 5))
		{
			// items at indexes 1, 3 and 5 cannot be selected
		}
		else
		{
			// any other item can be selected
			super.setSelectedItem(anObject);
		}
	}
}
