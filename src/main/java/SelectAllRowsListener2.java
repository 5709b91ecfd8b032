import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects all rows of the attribute table.
 */
final class SelectAllRowsListener2 implements ActionListener {
  private AttributeSelectionPanel3 owner;

  SelectAllRowsListener2(AttributeSelectionPanel3 panel) {
    owner = panel;
  }
  public final void actionPerformed(ActionEvent arg0) {
    /* For each row in the table model, if the checkbox is unselected, set
       it to true. */
    for (int i = 0; i < owner.tableModel3.getRowCount(); i++) {
      // Column 7 holds each row's checkbox in tableModel3.
      Boolean value = (Boolean) owner.tableModel3.getValueAt(i, 7);
      boolean check = value.booleanValue();
      if (!check) {
        owner.tableModel3.setValueAt(new Boolean(true), i, 7);
      }
    }
    owner.tableModel3.fireTableDataChanged();
    // Every row is now checked, so the selected count equals the row count.
    owner.selectedCount = owner.tableModel3.getRowCount();
    owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
  }
}
