/*
 * Deselect All action: it clears the column-4 tick on every model row, refreshes the table, and
 * resets the panel's shared count and count field to zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener7
  implements ActionListener
{
  private AttributeMovePanel panel;
  DeselectAllListener7(AttributeMovePanel panel)
  {
    this.panel = panel;
  }
  public final void actionPerformed(ActionEvent event)
  {
    for (int i=0; i<panel.tableModel.getRowCount(); i++)
    {
      boolean selected = ((Boolean)panel.tableModel.getValueAt(i, 4)).booleanValue();
      if (selected)
        panel.tableModel.setValueAt(new Boolean(false), i, 4);
    }
    // One data-changed event after the loop makes the sorted view repaint every row at once.
    panel.tableModel.fireTableDataChanged();
    panel.selectedCount = 0;
    panel.countField.setText(Integer.toString(panel.selectedCount));
  }
}
