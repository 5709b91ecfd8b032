import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * This listener collects the checked rows, builds the expander from them and passes it to the
 * owner before hiding the dialog.
 */
final class SelectRowsListener implements ActionListener
{

	/** The instance of the parent frame that holds the state data of the application. */
	private SplitValuesDialog dialog;
	
	/**
	 * Builds the listener with the specified reference to the parent frame.
	 *
	 * @param	dialog		the instance of the parent frame
	 */
	SelectRowsListener(SplitValuesDialog dialog)
	{
		// The listener keeps only this reference to the dialog.
		this.dialog = dialog;
	}

	/**
	 * Collects the indices of the checked rows and builds the expander from them.
	 *
	 * @param	event		not used, may be null
	 */
	public final void actionPerformed(ActionEvent event)
	{
		dialog.selectionList = new ArrayList();
		
		for (int i = 0; i < dialog.tableModel.getRowCount(); i++)
		{
			// Column 3 holds the Boolean check marks. A null cell there throws when it is unboxed.
			if ((Boolean)dialog.tableModel.getValueAt(i, 3))
			{
				dialog.selectionList.add(new Integer(i));
			}
		}
		
		if (dialog.sourceData != null)
		{
			dialog.sourceData = null;
		}
		
		// The selection holds model row indices in ascending order.
		dialog.sourceData = new NominalExpander(dialog.selectionList, dialog.attributeList, dialog.dataPath);
		dialog.owner.setSplitOptions(dialog.sourceData);
		dialog.owner.getStatusPanel().setMessage("<html>Please press <em>Execute</em> to continue.</html>");
		// The dialog is hidden, not disposed, and keeps its table for the next showing.
		dialog.setVisible(false);
		
	}
	
}
