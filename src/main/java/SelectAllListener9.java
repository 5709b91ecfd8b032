/*
 * Ticks every unchecked row of the owning attribute table, then sets the panel's selected count to
 * the row count and shows it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener9
implements ActionListener
{
	private AttributeTablePanel owner;
	
	SelectAllListener9(AttributeTablePanel owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		boolean selected;
		for(int i = 0; i < owner.dataModel.getRowCount(); i++) { 
			selected = ((Boolean)owner.dataModel.getValueAt(i,owner.checkColumn)).booleanValue();			
			// Only unchecked rows are written, so rows that are already ticked are left alone.
			if(!selected )
				owner.dataModel.setValueAt(new Boolean(true),i,owner.checkColumn);
		}
		owner.dataModel.fireTableDataChanged();
		// After the loop every row is ticked, so the count equals the number of rows.
		owner.selectedCount = owner.dataModel.getRowCount();
		owner.countField.setText(Integer.toString(owner.selectedCount));		
	}
}
