/*
 * Unticks every selected row in the panel's column table, then resets the panel's selected count
 * to zero and displays that count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener6
  implements ActionListener
{
  private ColumnFileAddPanel panel;
  
  ClearSelectionListener6(ColumnFileAddPanel panel)
  {
    this.panel = panel;
  }
  

  public final void actionPerformed(ActionEvent e)
  {
    for (int i = 0; i < panel.columnListModel.getRowCount(); i++)
    {
      // Each cell in the select column must hold a non-null Boolean, or the cast and unboxing
      // throw.
      boolean selected = ((Boolean)panel.columnListModel.getValueAt(i, panel.selectColumnIndex)).booleanValue();
      if (selected)
      {
        panel.columnListModel.setValueAt(new Boolean(false), i, panel.selectColumnIndex);
      }
    }
    panel.columnListModel.fireTableDataChanged();
    panel.selectedCount = 0;
    panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
  }
}
