/*
 * Checks every row in the column list and then sets the panel's selected count to the row count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// set all selections
final class SelectAllListener11 implements ActionListener 
{
	private ColumnFileAddPanel panel;
	SelectAllListener11(ColumnFileAddPanel panel) { this.panel = panel; }
	
  	public final void actionPerformed(ActionEvent e) 
  	{
        	for(int i = 0; i < panel.columnListModel.getRowCount(); i++) 
        	{
          		boolean b = ((Boolean) panel.columnListModel.getValueAt(i, panel.selectColumnIndex)).booleanValue();
          		// Only unchecked rows are set, because setting a cell may also change the selected
          		// count; the count is then overwritten anyway.
          		if(b == false)
            		panel.columnListModel.setValueAt(new Boolean(true), i, 
            		panel.selectColumnIndex);
        	}
        	
        	// update
        	panel.columnListModel.fireTableDataChanged();
        	
        	panel.selectedCount = panel.columnListModel.getRowCount();
        	panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
  	}
}
