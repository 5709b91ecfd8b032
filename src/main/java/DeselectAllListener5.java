/*
 * Unticks every checked row of the owning attribute table, then sets the panel's selected count to
 * zero and shows it.
 */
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
		// Only rows that are currently checked are written, so each row changes through setValueAt
		// at most once.
		for(int i = 0; i < owner.dataModel.getRowCount(); i++) { 
			selected = ((Boolean)owner.dataModel.getValueAt(i,owner.checkColumn)).booleanValue();
			
			if(selected )
				owner.dataModel.setValueAt(new Boolean(false),i,owner.checkColumn);
		}
		// Redraws the table once after the loop; the count is then set to zero directly, without
		// being recounted.
		owner.dataModel.fireTableDataChanged();
		owner.selectedCount = 0;
		owner.countField.setText(Integer.toString(owner.selectedCount));		
	}
}
