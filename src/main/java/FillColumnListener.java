/*
 * Writes the spinner's current number into one column of every row of the table model, and for
 * each row marks the owner's controller visible and not processed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;

final class FillColumnListener implements ActionListener
{
  private AttributeReducer owner;
  
  private AbstractTableModel model;
  
  private SpinnerNumberModel valueModel;
  
  private int column;
  
  FillColumnListener(
    final AttributeReducer owner, final AbstractTableModel model,
      final SpinnerNumberModel valueModel, final int column)
  {
    this.owner = owner;
    
    this.model = model;
    
    this.valueModel = valueModel;
    
    this.column = column;
  }
  
  
  public final void actionPerformed(final ActionEvent evt)
  {
    for (int i = 0; i < model.getRowCount(); i++)
    {
      model.setValueAt(valueModel.getNumber(), i, column);
      
      // Fired inside the loop, so a model of n rows sends n full data-changed events.
      model.fireTableDataChanged();
      
      owner.controller.setVisible(true);
      owner.controller.setProcessed(false);
    }
  }
}
