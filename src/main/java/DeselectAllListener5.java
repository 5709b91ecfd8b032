import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener5
implements ActionListener
{
	private AttributeTablePanel owner;
	
	DeselectAllListener5(AttributeTablePanel owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		boolean selected;
		// Writes only rows that are checked, then sets the count to zero.
		for(int i = 0; i < owner.tableModel4.getRowCount(); i++) { 
			selected = ((Boolean)owner.tableModel4.getValueAt(i,owner.checkColumn)).booleanValue();
			
			if(selected )
				owner.tableModel4.setValueAt(new Boolean(false),i,owner.checkColumn);
		}
		owner.tableModel4.fireTableDataChanged();
		owner.selectedCount = 0;
		owner.countField.setText(Integer.toString(owner.selectedCount));		
	}
}
