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
    for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
      // Column 7 holds each row's checkbox in attributeModel.
      Boolean value = (Boolean) owner.attributeModel.getValueAt(i, 7);
      boolean check = value.booleanValue();
      if (!check) {
        owner.attributeModel.setValueAt(new Boolean(true), i, 7);
      }
    }
    owner.attributeModel.fireTableDataChanged();
    // Every row is now checked, so the selected count equals the row count.
    owner.selectedCount = owner.attributeModel.getRowCount();
    owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
  }
}
