/*
 * Checks every row's flag in one column of the model, fires one table-changed event, then sets the
 * owner's selected count to the row count and shows it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

final class SelectAllListener15 implements ActionListener
{
  private AttributeReducer owner; 
  
  private AbstractTableModel model;
  
  private int column;
  
  SelectAllListener15(
    final AttributeReducer owner, final AbstractTableModel model, final int column)
  {
    this.owner = owner;
    
    this.model = model;
    
    this.column = column;
  }
  
  
  public final void actionPerformed(final ActionEvent evt)
  {
    for (int i = 0; i < model.getRowCount(); i++)
    {
      boolean selected = ((Boolean)model.getValueAt(i, column)).booleanValue();
      
      if (!selected)
        model.setValueAt(new Boolean(true), i, column);
    }
    
    model.fireTableDataChanged();
    
    // Every row is now checked, so the count equals the row count, e.g. 12 rows give 12 whatever
    // was checked before.
    owner.numSelected = model.getRowCount();
    
    owner.numSelectedField.setText(Integer.toString(owner.numSelected));
  }
}
