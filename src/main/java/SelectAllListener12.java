/*
 * Select All action: it ticks column 4 on every model row that is not already ticked, refreshes
 * the table, and updates the panel's shared count and count field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener12
  implements ActionListener
{
  private AttributeMovePanel panel;
  SelectAllListener12(AttributeMovePanel panel)
  {
    this.panel = panel;
  }
  public final void actionPerformed(ActionEvent event)
  {
    for (int i=0; i<panel.tableModel.getRowCount(); i++)
    {
      boolean selected = ((Boolean)panel.tableModel.getValueAt(i, 4)).booleanValue();
      if (!selected)
        panel.tableModel.setValueAt(new Boolean(true), i, 4);
    }
    panel.tableModel.fireTableDataChanged();
    // Every row is ticked now, so the count equals the model's row count.
    panel.selectedCount = panel.tableModel.getRowCount();
    panel.countField.setText(Integer.toString(panel.selectedCount));
  }
}
