import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// This class is fired when the user presses the clear all check boxes button
final class ClearSelectionListener7 implements ActionListener 
{
	private DiscretizePanel owner;
		
	ClearSelectionListener7(DiscretizePanel owner)
    {
	    this.owner = owner;
    }
	
	//   This method is invoked when the user presses the button
	public final void actionPerformed(ActionEvent e) 
	{		
		// Unticks column 8 on every row.
		for (int i = 0; i < owner.attributeModel.getRowCount(); i++)
		{	
			boolean boolValue = ((Boolean)owner.attributeModel.getValueAt(i, 8)).booleanValue();			
			owner.attributeModel.setValueAt(new Boolean(false), i, 8);    
		}
		// A single table refresh after all rows have changed.
		owner.attributeModel.fireTableDataChanged();
		// The count is reset directly, whatever the per-cell updates did to it.
		owner.index = 0;
		owner.minField.setText(Integer.toString(owner.index)); 
	}	
}
