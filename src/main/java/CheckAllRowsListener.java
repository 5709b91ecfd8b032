/*
 * Checks the selection box in column 3 of every row of the ControlPanel attribute table, then sets
 * the selected count to the full row count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckAllRowsListener implements ActionListener
{
    private ControlPanel owner;
    
    CheckAllRowsListener(ControlPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	boolean check;
    	int i; 
    	
		for(i = 0; i < owner.attributeTableModel.getRowCount(); i++)
		{
			// Only unchecked rows are written; rows that are already checked are left alone.
			if(!(check = ((Boolean) owner.attributeTableModel.getValueAt(
			        i, 3)).booleanValue()))
			{
				owner.attributeTableModel.setValueAt(new Boolean(true), i, 3); 
			}
		}
		// A single table-changed event after the loop refreshes the view once instead of once per
		// cell.
		owner.attributeTableModel.fireTableDataChanged();
        owner.attributeCount = owner.attributeTableModel.getRowCount();
        owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
    }
}
